/*
 * Drives WeChat answers through the app's two WeChat entry activities under Robolectric. Each test
 * sends a response the way the WeChat SDK's MMessageActV2 does, builds the entry activity from the
 * started intent, and checks the page host's message and that the activity finished. It then calls
 * share or pay on the Lua weixin service and sends the same answer again, so the service's
 * callback sees only that second answer.
 */
package com.welnoto.mobility.bag.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hp.eos.android.service.LUA_WeixinService;
import com.solrotor.bag.cus.widget.PageHost;
import com.solrotor.bag.service.WeixinService;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Every map the Lua service's callback receives, in order, so the tests can tell whether and
	 * how often an answer reached the service.
	 */
	private final List<HashMap<String, Object>> luaGot = new ArrayList<HashMap<String, Object>>();
	private final PageHost host;
	private final LUA_WeixinService lua;

	public WXEntryActivitiesTest() throws Exception {
		host = new PageHost("prod", "{}");
		lua = new LUA_WeixinService(app, new WeixinService.WeiXinPayCallBack() {
			@Override
			public void callBack(HashMap<String, Object> res) {
				luaGot.add(res);
			}
		}, "YOUR_WX_APP_ID");
		// Registers the service by the name weixin in the host's global sandbox registry, which
		// the stub keeps as a plain map.
		host.globalSandbox.getESRegistry().put("weixin", lua);
	}

	/** Sends WeChat's answer as WeChat does, and starts the activity it opens. */
	private Activity answer(BaseResp resp, Class<? extends Activity> entry) {
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = entry.getName();
		args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
		args.bundle = bundle;
		MMessageActV2.send(app, args);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(entry.getName(), intent.getComponent().getClassName());
		// Only create runs, so what the test sees is what the activity does in onCreate, including
		// calling finish.
		return Robolectric.buildActivity(entry, intent).create().get();
	}

	@Test
	public void shareAnswerReachesThePageAndTheLuaServiceOnceItAsked() throws Exception {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		Activity entry = answer(resp, WXEntryActivity.class);
		assertEquals("weixinShareListener", host.lastMessage().get(0));
		// A SendMessageToWX.Resp reports type 2, the SDK's COMMAND_SENDMESSAGE_TO_WX.
		assertEquals("2", new JSONObject(host.lastMessage().getString(1)).getString("type"));
		assertTrue(luaGot.isEmpty());
		assertTrue(entry.isFinishing());

		lua.share(Collections.singletonMap("kind", "text"));
		answer(resp, WXEntryActivity.class);
		assertEquals("2", luaGot.get(0).get("type"));
		// Exactly one entry, so the answer sent before share was not held back and delivered
		// later.
		assertEquals(1, luaGot.size());
	}

	@Test
	public void payAnswerReachesThePageAndTheLuaServiceOnceItAsked() throws Exception {
		PayResp resp = new PayResp();
		// -2 is the SDK's ERR_USER_CANCEL, a payment the user cancelled.
		resp.errCode = -2;
		Activity entry = answer(resp, WXPayEntryActivity.class);
		assertEquals("weixinPayListener", host.lastMessage().get(0));
		assertEquals(-2, new JSONObject(host.lastMessage().getString(1)).getInt("code"));
		assertTrue(luaGot.isEmpty());
		assertTrue(entry.isFinishing());

		lua.pay(new HashMap<String, String>());
		answer(resp, WXPayEntryActivity.class);
		// The map must hold the code as an Integer, because a Long or String -2 would not equal
		// the boxed int here.
		assertEquals(-2, luaGot.get(0).get("code"));
	}
}
