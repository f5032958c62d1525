/*
 * Drives WeixinService directly through the recording proxy API from PageHost.installedWeChat, so
 * each request it builds can be read back from sent. Each answer map its callback gives lands in
 * got. Tests cover the share kinds and scenes, pay fields and app id, the auth scope, mini-program
 * launches, registerApp's new app id, and how onResp tags each response.
 */
package com.solrotor.bag.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.solrotor.bag.cus.widget.PageHost;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeixinServiceTest {
	private final List<BaseReq> sent = new ArrayList<BaseReq>();
	private final List<HashMap<String, Object>> got = new ArrayList<HashMap<String, Object>>();
	/**
	 * The callback records each answer map; "wx-app" is the app id that requests carry.
	 */
	private final WeixinService service = new WeixinService(RuntimeEnvironment.getApplication(),
			new WeixinService.WeiXinPayCallBack() {
				@Override
				public void callBack(HashMap<String, Object> res) {
					got.add(res);
				}
			}, "wx-app");

	public WeixinServiceTest() {
		// Set in the constructor, after the field initialisers, so every request goes through the
		// proxy.
		service.setApi(PageHost.installedWeChat(sent));
	}

	private static Map<String, Object> map(String json) {
		// fastjson's JSONObject is a Map<String, Object>, so parsed JSON goes straight to the
		// service.
		return JSON.parseObject(json);
	}

	private SendMessageToWX.Req share(String json) throws Exception {
		assertTrue(service.share(map(json)));
		return (SendMessageToWX.Req) sent.get(sent.size() - 1);
	}

	@Test
	public void shareBuildsTextAndMediaMessagesForTheScene() throws Exception {
		// canHandleResponse is false before any request and true after the first share.
		assertFalse(service.canHandleResponse());
		SendMessageToWX.Req req = share("{\"kind\":\"text\",\"text\":\"hi\",\"scene\":\"timeline\"}");
		assertEquals("hi", ((WXTextObject) req.message.mediaObject).text);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue(service.canHandleResponse());

		req = share("{\"kind\":\"media\",\"mediatype\":\"webpage\",\"url\":\"https://example.org\",\"title\":\"t\","
				+ "\"scene\":\"favorite\"}");
		assertEquals("https://example.org", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("t", req.message.title);
		assertEquals(SendMessageToWX.Req.WXSceneFavorite, req.scene);

		// For an image, url is used as a local file path.
		req = share("{\"kind\":\"media\",\"mediatype\":\"image\",\"url\":\"/sdcard/a.jpg\",\"scene\":\"session\"}");
		assertEquals("/sdcard/a.jpg", ((WXImageObject) req.message.mediaObject).imagePath);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);

		req = share("{\"kind\":\"media\",\"mediatype\":\"program\",\"userName\":\"gh_1\",\"path\":\"/p\","
				+ "\"miniprogramType\":\"1.0\"}");
		WXMiniProgramObject program = (WXMiniProgramObject) req.message.mediaObject;
		assertEquals("gh_1", program.userName);
		assertEquals("/p", program.path);
		// "1.0" comes back as int 1, so the type string is read as a number.
		assertEquals(1, program.miniprogramType);
	}

	@Test
	public void payAuthMiniProgramAndRegisterApp() throws Exception {
		service.pay(map("{\"package\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"partnerId\":\"p\",\"prepayId\":\"w\","
				+ "\"sign\":\"s\",\"timeStamp\":\"1\"}"));
		PayReq pay = (PayReq) sent.get(0);
		assertEquals("wx-app", pay.appId);
		// All six fields are joined into one string, e.g. "Sign=WXPay n p w s 1", and checked in
		// one assertion.
		assertEquals("Sign=WXPay n p w s 1", pay.packageValue + " " + pay.nonceStr + " " + pay.partnerId + " "
				+ pay.prepayId + " " + pay.sign + " " + pay.timeStamp);

		service.auth(map("{\"state\":\"st\"}"));
		assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(1)).scope);

		// A null map is refused with false and sends nothing, so the next launch is still
		// sent.get(2).
		assertFalse(service.launchMiniProgram(null));
		assertTrue(service.launchMiniProgram(map("{\"username\":\"gh_2\",\"miniProgramType\":2}")));
		WXLaunchMiniProgram.Req launch = (WXLaunchMiniProgram.Req) sent.get(2);
		assertEquals("gh_2", launch.userName);
		assertEquals(2, launch.miniprogramType);
		// With no path given, the launch path stays null.
		assertEquals(null, launch.path);
		service.openminiprogram(map("{\"originId\":\"gh_3\",\"path\":\"/q\"}"));
		launch = (WXLaunchMiniProgram.Req) sent.get(3);
		assertEquals("gh_3", launch.userName);
		// openminiprogram reads the id from originId and, with no type given, uses the release
		// type.
		assertEquals(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, launch.miniprogramType);

		// registerApp returns false here, yet the proxy is set again and an empty pay still
		// carries "wx-new" as the fifth request.
		assertFalse(service.registerApp("wx-new"));
		service.setApi(PageHost.installedWeChat(sent));
		service.pay(map("{}"));
		assertEquals("wx-new", ((PayReq) sent.get(4)).appId);
	}

	@Test
	public void onRespGivesEachAnswerItsType() {
		PayResp pay = new PayResp();
		pay.errCode = -2;
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.code = "c";
		for (BaseResp resp : new BaseResp[] {pay, new SendMessageToWX.Resp(), auth, new WXLaunchMiniProgram.Resp()}) {
			service.onResp(resp);
		}
		// Each response is tagged with a string type: pay "1", share "2", auth "3", mini-program
		// "4"; pay passes its errCode -2 as code, and auth passes its code.
		assertEquals("1", got.get(0).get("type"));
		assertEquals(-2, got.get(0).get("code"));
		assertEquals("2", got.get(1).get("type"));
		assertEquals("3", got.get(2).get("type"));
		assertEquals("c", got.get(2).get("code"));
		assertEquals("4", got.get(3).get("type"));
	}
}
