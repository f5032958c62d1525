/*
 * Receives WeChat Open SDK callbacks and sends each one to up to two handlers: the static
 * HtmlInterface.wxservice bridge and the "weixin" LUA_WeixinService from the sandbox registry.
 * onCreate and onNewIntent pass the incoming intent to one handler's IWXAPI.handleIntent. The
 * resulting onReq or onResp call then forwards to each handler that is present; the sandbox
 * service takes part only when canHandleResponse returns true. The sandbox service is looked up
 * from the registry and cached in weixinService, so later entry points repeat the lookup only
 * while the field is still null. onResp ends the activity.
 */
package com.welnoto.mobility.bag.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hp.eos.android.sandbox.GlobalSandbox;
import com.hp.eos.android.service.LUA_WeixinService;
import com.solrotor.bag.cus.widget.HtmlInterface;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static String TAG = "WXEntryActivity";

	public static String APP_ID = "WX_APP_ID_PLACEHOLDER";
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	/**
	 * Stays null until a lookup finds both a sandbox and its registry. It is reused afterwards, so
	 * a service registered later is picked up only while this is still null.
	 */
	LUA_WeixinService weixinService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One handleIntent call reports back into onReq or onResp below, which then forward to
		// both services; so the sandbox service's api parses the intent only when the HTML
		// bridge has none.
		if(HtmlInterface.wxservice !=null){
			api = HtmlInterface.wxservice.getApi();
			api.handleIntent(getIntent(), this);
		}
		// This lookup runs even when the bridge has already handled the intent, so that onReq and
		// onResp have the field ready.
		GlobalSandbox sandbox=GlobalSandbox.sandbox();
		if (sandbox!=null && sandbox.getESRegistry()!=null) {
	    	// The registry result is cast directly, so a "weixin" entry of another type would
	    	// throw ClassCastException here.
	    	weixinService = (LUA_WeixinService) sandbox.getESRegistry().getService("weixin");
	    }
		if(api==null&&weixinService!=null&&weixinService.canHandleResponse()){
			weixinService.api.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (weixinService == null) {
			GlobalSandbox sandbox=GlobalSandbox.sandbox();
			if (sandbox!=null && sandbox.getESRegistry()!=null) {
				weixinService = (LUA_WeixinService) sandbox.getESRegistry().getService("weixin");
		    }
		}
		// Here the sandbox service handles the intent if it can, else the HTML bridge; onCreate
		// uses the opposite order.
		if(weixinService!=null&&weixinService.canHandleResponse()){
			weixinService.api.handleIntent(intent, this);
		}else if(HtmlInterface.wxservice !=null){
			api = HtmlInterface.wxservice.getApi();
			api.handleIntent(intent, this);
		}
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		// Requests reach the bridge first and the sandbox service second.
		if(HtmlInterface.wxservice !=null){
			HtmlInterface.wxservice.onReq(req);
		}
		if (weixinService == null) {
			GlobalSandbox sandbox=GlobalSandbox.sandbox();
			if (sandbox!=null && sandbox.getESRegistry()!=null) {
				weixinService = (LUA_WeixinService) sandbox.getESRegistry().getService("weixin");
		    }
		}
		if(weixinService!=null&&weixinService.canHandleResponse()){
			weixinService.onReq(req);
		}
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
    	Log.d(TAG,"onReq goToShowMsg");
	}
	
	private void goToGetMsg() {
    	Log.d(TAG,"onReq goToGetMsg");
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// Responses go the other way from requests: the sandbox service gets each one before the
		// bridge.
		if (weixinService == null) {
			GlobalSandbox sandbox=GlobalSandbox.sandbox();
			if (sandbox!=null && sandbox.getESRegistry()!=null) {
				weixinService = (LUA_WeixinService) sandbox.getESRegistry().getService("weixin");
		    }
		}
		if(weixinService!=null && weixinService.canHandleResponse()){
			weixinService.onResp(resp);
		}
		if(HtmlInterface.wxservice !=null){
			HtmlInterface.wxservice.onResp(resp);
		}
		// This runs whether or not either handler took the response, so the activity closes after
		// every response.
		finish();
	}
}
