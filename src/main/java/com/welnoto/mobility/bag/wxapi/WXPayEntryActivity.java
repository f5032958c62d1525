/*
 * Receives WeChat Open SDK callbacks for payments. Only the HTML bridge's IWXAPI parses intents
 * here, in onCreate and onNewIntent. The resulting onReq and onResp calls go first to the bridge
 * and then to the sandbox registry's "weixin" service, if it exists and canHandleResponse is true.
 * The service is fetched fresh on each callback rather than cached. onResp finishes the activity
 * on every path.
 */
package com.welnoto.mobility.bag.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hp.eos.android.sandbox.GlobalSandbox;
import com.hp.eos.android.service.LUA_WeixinService;
import com.solrotor.bag.cus.widget.HtmlInterface;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "SDKWXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(HtmlInterface.wxservice !=null){
			api = HtmlInterface.wxservice.getApi();
			api.handleIntent(getIntent(), this);
		}
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Later getIntent calls return this newest intent rather than the one that started the
		// activity.
		setIntent(intent);
		if(HtmlInterface.wxservice !=null){
			api = HtmlInterface.wxservice.getApi();
			api.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		if(HtmlInterface.wxservice !=null){
			HtmlInterface.wxservice.onReq(req);
		}
		// GlobalSandbox.sandbox() is called separately for each check and for the lookup.
		if (GlobalSandbox.sandbox()!=null && GlobalSandbox.sandbox().getESRegistry()!=null) {
			LUA_WeixinService weixinService = (LUA_WeixinService) GlobalSandbox.sandbox().getESRegistry().getService("weixin");
			if(weixinService!=null && weixinService.canHandleResponse()){
				weixinService.onReq(req);
			}
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if(HtmlInterface.wxservice !=null){
			HtmlInterface.wxservice.onResp(resp);
		}

		if (GlobalSandbox.sandbox()!=null && GlobalSandbox.sandbox().getESRegistry()!=null) {
			LUA_WeixinService weixinService = (LUA_WeixinService) GlobalSandbox.sandbox().getESRegistry().getService("weixin");
			if(weixinService!=null && weixinService.canHandleResponse()){
				weixinService.onResp(resp);
				// Both paths end in finish, so this return only keeps finish from being called a
				// second time below.
				finish();
				return;
			}
		}
		finish();
	}
}
