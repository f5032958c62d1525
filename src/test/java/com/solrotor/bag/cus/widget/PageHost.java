package com.solrotor.bag.cus.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.hp.eos.android.activity.PageController;
import com.hp.eos.android.conf.SystemConfig;
import com.hp.eos.android.context.RuntimeContext;
import com.hp.eos.android.model.data.ModelData;
import com.hp.eos.android.sandbox.AppSandbox;
import com.hp.eos.android.sandbox.GlobalSandbox;
import com.hp.eos.android.sandbox.PageSandbox;
import com.jsbridge.WVJBWebView;
import com.solrotor.bag.cus.widget.model.WebViewModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Does the container host's part for one page: the activity, the sandboxes and the page widget. */
public class PageHost {
	/** The page's activity; it hands its activity results to the page controller. */
	public static class HostActivity extends Activity {
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			GlobalSandbox.sandbox().pageContainer.onActivityResult(requestCode, resultCode, data);
		}
	}

	public final ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
	public final HostActivity activity = controller.get();
	public final GlobalSandbox globalSandbox;
	public final PageSandbox pageSandbox;
	public final WebViewWidget widget;

	public PageHost(String env, String model) throws Exception {
		// FileProvider keeps its roots across tests, while each test has a data folder of its own
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		globalSandbox = new GlobalSandbox(new SystemConfig(env), new PageController(activity));
		pageSandbox = new PageSandbox(globalSandbox, new AppSandbox("demo"));
		RuntimeContext.setRootActivity(activity);
		WebViewModel webViewModel = new WebViewModel();
		webViewModel.mergeFromModelData(new ModelData(new JSONObject(model)));
		widget = new WebViewWidget(activity, pageSandbox, webViewModel);
		activity.setContentView(widget.webView);
	}

	/** A WeChat that is installed and records the requests it is sent. */
	public static IWXAPI installedWeChat(final List<BaseReq> sent) {
		return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[] {IWXAPI.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("sendReq")) {
							sent.add((BaseReq) args[0]);
						}
						return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
					}
				});
	}

	/** Calls a bridge handler the way the page does, through the web view's entry. */
	public void call(String name, String data) {
		((WVJBWebView) shadowOf(widget.webView).getJavascriptInterface("WVJBInterface")).call(name, data, "cb");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The arguments of the last script sent to the page: handler name and data, or callback id and answer. */
	public JSONArray lastMessage() throws JSONException {
		String script = shadowOf(widget.webView).getLastEvaluatedJavascript();
		return script == null ? null : new JSONArray(script.substring(script.indexOf('['), script.length() - 1));
	}

	/** Waits for the handler that work on another thread hands to the page, and gives its data. */
	public String awaitPage(String handler) throws Exception {
		String before = shadowOf(widget.webView).getLastEvaluatedJavascript();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			JSONArray message = lastMessage();
			// a script sent since the wait began (each is a new string)
			if (shadowOf(widget.webView).getLastEvaluatedJavascript() != before && handler.equals(message.get(0))) {
				return message.getString(1);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the page got no " + handler);
	}
}
