/*
 * Wraps the WeChat open SDK. The constructor creates and registers an IWXAPI for the given app id,
 * and share, pay, auth, openminiprogram and launchMiniProgram each turn a loosely typed map into
 * an SDK request, send it through that api and return whether sending succeeded. Results come back
 * asynchronously through onResp, which flattens each response into a HashMap and passes it to the
 * WeiXinPayCallBack given at construction. share, pay and auth also remember their input map, and
 * canHandleResponse checks for it.
 */
package com.solrotor.bag.service;

import android.content.Context;

import com.hp.eos.android.utils.CLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class WeixinService implements IWXAPIEventHandler {

	public static interface WeiXinPayCallBack {
		public void callBack(HashMap<String, Object> res);
	}

	// 微信参数名称
	private String wxid;
	private Context context;

	/**
	 * The last map passed to share, pay or auth; only whether it is null is ever read.
	 */
	private Map<?, ?> last;
	public IWXAPI api;

	WeiXinPayCallBack callBack;

	public WeixinService(Context context,WeiXinPayCallBack iWeiXinPayCallBack, String wx_id) {
		this.wxid = wx_id;
		this.context = context;
		this.api = WXAPIFactory.createWXAPI(context, wx_id);
		this.api.registerApp(wx_id);
		this.wxid = wx_id;
		callBack = iWeiXinPayCallBack;
	}

	/**
	 * 获取微信标识
	 */
	public String getWxid() {
		return wxid;
	}

	/**
	 * 设置微信标识
	 */
	public void setWxid(String id) {
		this.wxid = id;
	}

	public IWXAPI getApi() {
		return api;
	}

	/**
	 * 设置api对象
	 */
	public void setApi(IWXAPI api) {
		this.api = api;
	}

	/**
	 * 注册应用
	 */
	public boolean registerApp(String id) {
		if (api != null) {
			// The old api is unregistered before it is replaced, so the previous app id does not
			// stay registered.
			api.unregisterApp();
		}
		this.api = WXAPIFactory.createWXAPI(context, id);
		this.wxid = id; // 设置WeixinService的微信标识，
		return api.registerApp(id); // 更新api的微信标识
	}

	/**
	 * 分享
	 */
	public boolean share(Map<?, ?> data) {
		if (data == null)
			return false;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// String.valueOf turns a missing "kind" into "null", which matches neither branch, so the
		// request carries no message.
		String type = String.valueOf(data.get("kind"));
		if ("text".equalsIgnoreCase(type)) {
			String text = String.valueOf(data.get("text"));

			WXTextObject textObj = new WXTextObject();
			textObj.text = text;

			// 用WXTextObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = text;
			req.message = msg;
			req.transaction = buildTransaction(type);
		} else if ("media".equalsIgnoreCase(type)) {
			String mediaType = String.valueOf(data.get("mediatype"));
			String url = (String) data.get("url");
			req.transaction = buildTransaction(mediaType);
			WXMediaMessage msg = new WXMediaMessage();
			msg.title = (String) data.get("title");
			msg.description = (String) data.get("description");
			req.message = msg;

			// A thumbnail path that cannot be read is logged and thumbData stays unset; the share
			// still goes ahead.
			if (data.get("thumbnail") instanceof String) {
				File f = new File("" + data.get("thumbnail"));
				try {
					msg.thumbData = FileUtils.readFileToByteArray(f);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if ("image".equalsIgnoreCase(mediaType)) {// 图片
				WXImageObject imgobj = new WXImageObject();
				if (url.startsWith("http")) {
					imgobj.imagePath = url;
				} else {
					imgobj.imagePath = url;
				}
				msg.mediaObject = imgobj;
			} else if ("emoticon".equalsIgnoreCase(mediaType)) {// 表情
				WXEmojiObject o = new WXEmojiObject();
				o.emojiPath = url;
				msg.mediaObject = o;
			} else if ("webpage".equalsIgnoreCase(mediaType)) {// 连接
				WXWebpageObject o = new WXWebpageObject();
				o.webpageUrl = url;
				msg.mediaObject = o;
			} else if ("program".equalsIgnoreCase(mediaType)) {// 小程序
				WXMiniProgramObject o = new WXMiniProgramObject();
				o.webpageUrl = (String) data.get("webpageurl");// 当微信版本过低，无法直接打开小程序的情况下，会打开此url。
				if(data.containsKey("username")|| data.containsKey("userName")){
					o.userName = String.valueOf( data.containsKey("username") ? data.get("username"):data.get("userName"));
				}
				o.path = (String) data.get("path");
				if( data.get("miniprogramType") != null ){
					try{
						// Parsing through float accepts "1" and "1.0" alike, and both give 1. An
						// unparsable value is logged and the SDK default type is kept.
						o.miniprogramType = Float.valueOf(Float.parseFloat(String.valueOf(data.get("miniprogramType")))).intValue();
					}catch(Exception e){
						e.printStackTrace();
					}	
				}
				msg.mediaObject = o;
			}
		}
		Object scene = data.get("scene");
		// A scene value other than these three leaves req.scene at the SDK default.
		if ("session".equals(scene)) {// 对话WXSceneSession
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else if ("timeline".equals(scene)) {// 朋友圈WXSceneTimeline
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else if ("favorite".equals(scene)) {// 收藏WXSceneFavorite
			req.scene = SendMessageToWX.Req.WXSceneFavorite;
		}
		this.last = data;
		return api.sendReq(req);
	}

	/**
	 * 支付
	 */
	public boolean pay(Map<?, ?> data) {
		if (data == null)
			return false;
		PayReq req = new PayReq();
		req.transaction = buildTransaction("pay");
		req.appId = wxid;
		// Each of these values must be a String or null, or the cast throws ClassCastException.
		// appId comes from wxid, not from the map.
		req.packageValue = (String) data.get("package");
		req.nonceStr = (String) data.get("nonceStr");
		req.partnerId = (String) data.get("partnerId");
		req.prepayId = (String) data.get("prepayId");
		req.sign = (String) data.get("sign");
		req.timeStamp = (String) data.get("timeStamp");

		this.last = data;
		return api.sendReq(req);
	}

	public boolean auth(Map<?, ?> data) {
		// data must not be null here, whereas share and pay return false for a null map.
		SendAuth.Req req = new SendAuth.Req();
		req.state = (String) data.get("state");
		req.scope = (String) data.get("scope");
		if (req.scope == null) {
			// A missing scope falls back to snsapi_userinfo.
			req.scope = "snsapi_userinfo";
		}
		this.last = data;
		return api.sendReq(req);
	}

	/**
	 * 根据原始Id打开小程序
	 */
	public boolean openminiprogram(Map<?, ?> map) {
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = (String) map.get("originId"); // 填小程序原始id
		req.path = (String) map.get("path");
		//可选打开 开发版，体验版和正式版
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		// The release build set just above is the default, and "miniprogramType" can override it
		// with the same float parsing as share. This method does not record last, so
		// canHandleResponse is unaffected by it.
		if (map.get("miniprogramType") != null) {
			try {
				req.miniprogramType = Float.valueOf(Float.parseFloat(String.valueOf(map.get("miniprogramType")))).intValue();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return api.sendReq(req);
	}

	/**
	 * 跳转或更新小程序
	 */
	public boolean launchMiniProgram(Map<?, ?> map) {
		if(map == null){
			CLog.d("wxservice","invaild args on weixin launchMiniProgram");
			return false;
		}
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		if(map.containsKey("username")|| map.containsKey("userName")){
			req.userName = String.valueOf( map.containsKey("username") ? map.get("username"):map.get("userName")); // 填小程序原始id
		}
		// A missing path stays null, so the mini program opens its default page.
		req.path = map.get("path") == null ? null : String.valueOf(map.get("path"));
		// This key is "miniProgramType" with a capital P, while share and openminiprogram read
		// "miniprogramType".
		if( map.get("miniProgramType") != null ){
			try{
				req.miniprogramType = Float.valueOf(Float.parseFloat(String.valueOf(map.get("miniProgramType")))).intValue();
			}catch(Exception e){
				e.printStackTrace();
			}	
		}
		return api.sendReq(req);
	}
	
	/**
	 * 构建请求事务
	 */
	private String buildTransaction(final String type) {
		// Returns the type followed by the current milliseconds, e.g. "pay" plus the millis, which
		// comes back as the "transaction" in onResp; a null type gives the millis alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println("onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		// Generic fields are filled first. Each known response class then adds its own keys and
		// overwrites "type" with a string code: "1" for pay, "2" for share, "3" for auth, "4" for
		// mini program. Other responses keep the SDK's integer type.
		if (resp != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("errCode", resp.errCode);
			map.put("errStr", resp.errStr);
			map.put("type", resp.getType());
			map.put("openId", resp.openId);
			map.put("transaction", resp.transaction);
			if (resp instanceof PayResp) {
				PayResp res = (PayResp) resp;
				// For payments "code" repeats errCode, whereas for auth it holds the authorization
				// code.
				map.put("code", res.errCode);
				map.put("returnKey", res.returnKey);
				map.put("errStr", res.errStr);
				map.put("type", "1");
			} else if (resp instanceof SendMessageToWX.Resp) {
				map.put("type", "2");
			} else if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp sresp = (SendAuth.Resp) resp;
				map.put("code", sresp.code);
				map.put("country", sresp.country);
				map.put("lang", sresp.lang);
				map.put("state", sresp.state);
				map.put("url", sresp.url);
				map.put("type", "3");
			} else if (resp instanceof WXLaunchMiniProgram.Resp) { // 打开小程序
				WXLaunchMiniProgram.Resp sresp = (WXLaunchMiniProgram.Resp) resp;
				map.put("extMsg", sresp.extMsg);
				map.put("type", "4");
			}
			if (callBack != null) {
				// Without a callback the flattened response is simply dropped.
				callBack.callBack(map);
			}
		}
	}

	/**
	 * 是否可用
	 */
	public boolean canHandleResponse() {
		return (last != null);
	}

	/**
	 * 是否安装微信
	 */
	public boolean getInstalled() {
		// Uses the current api, which registerApp may have replaced.
		return api.isWXAppInstalled();
	}
}
