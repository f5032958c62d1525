/*
 * Builds a page's bridge web view from a WebViewModel and connects it to HtmlInterface and the
 * page sandbox. The constructor applies the model's zoom, form-data, background and text-zoom
 * flags. It then installs a WebViewClient that hands URLs with a registered scheme to their Lua
 * handler and shows a busy dialog from page start to page finish. Last, it loads src as a URL or
 * as a sandbox file. The delegate methods pass straight to the web view. schemeHandlers is read on
 * every navigation, so handlers set after construction apply to later loads.
 */
package com.solrotor.bag.cus.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hp.eos.android.activity.SizeManager;
import com.hp.eos.android.adapter.ESize;
import com.hp.eos.android.sandbox.AppSandbox;
import com.hp.eos.android.sandbox.PageSandbox;
import com.hp.eos.luajava.LuaFunction;
import com.jsbridge.WVJBWebView;
import com.solrotor.bag.R;
import com.solrotor.bag.cus.widget.model.WebViewModel;
import com.solrotor.bag.dialog.CBusyDialog;
import com.solrotor.bag.service.ChinaPayService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网页控件: the page's web view built from a WebViewModel, with the HtmlInterface bridge joined to it.
 */
public class WebViewWidget implements WebViewWidgetDelegate {
	public WVJBWebView webView;
	HtmlInterface htmlInterface;
	CBusyDialog busyDialog;
	Map<String, LuaFunction> schemeHandlers = new HashMap<String, LuaFunction>();

	public WebViewWidget(final Activity activity, PageSandbox pageSandbox, final WebViewModel model) {
		webView = new WVJBWebView(activity) {
			@Override
			public void onWindowFocusChanged(boolean hasWindowFocus) {
				super.onWindowFocusChanged(hasWindowFocus);
				// 银联支付返回: the page's activity is in front again, so hand ChinaPay's answer to the page
				if (hasWindowFocus && ChinaPayService.instance != null) {
					ChinaPayService.instance.onResult(activity);
				}
			}
		};
		htmlInterface = new HtmlInterface(webView, pageSandbox);

		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(model.isZoomable());
		settings.setSaveFormData(!model.isDisableFormData());
		if (!model.isOpaque()) {
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
		if (model.isIgnoreSystemFontSize()) {
			// A fixed 100 percent text zoom keeps page text from following the system font size.
			settings.setTextZoom(100);
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LuaFunction handler = schemeHandlers.get(Uri.parse(url).getScheme());
				if (handler != null) {
					handler.call(url);
				}
				// True tells the web view the handler took the URL and it must not load it; with
				// no handler (e.g. https when only "app" is set) false lets the load go on.
				return handler != null;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The null check keeps a second onPageStarted before onPageFinished from opening a
				// second dialog; busyhidden suppresses the dialog even when showBusy is set.
				if (model.isShowBusy() && !model.isBusyhidden() && busyDialog == null) {
					final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
					busyDialog = new CBusyDialog(activity);
					busyDialog.initLayout(R.layout.busy_dialog, new SizeManager() {
						@Override
						public ESize getSize() {
							return new ESize(metrics.widthPixels, metrics.heightPixels);
						}
					});
					busyDialog.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Clearing the field lets the next page start show a new dialog; a finish with no
				// dialog open does nothing.
				if (busyDialog != null) {
					busyDialog.dismiss();
					busyDialog = null;
				}
			}
		});

		String src = model.getSrc();
		if (src != null && Uri.parse(src).getScheme() != null) {
			loadURL(src);
		} else if (src != null) {
			// srcPackage picks that package's sandbox instead of the page's, so "a.html" with
			// "other" ends in /files/apps/other/a.html.
			AppSandbox appSandbox = model.getSrcPackage() != null ? new AppSandbox(model.getSrcPackage())
					: pageSandbox.getAppSandbox();
			loadURL(Uri.fromFile(appSandbox.resolveFile(src)).toString());
		}
	}

	@Override
	public void execute(String command) {
		webView.evaluateJavascript(command, null);
	}

	@Override
	public void showMessage(Map<String, Object> eventData) {
		// The whole event map reaches the page's showMessage handler as one JSON string, e.g.
		// {"event":"hello"}, with no response callback.
		webView.callHandler("showMessage", new JSONObject(eventData).toString(), null);
	}

	@Override
	public void loadURL(String url) {
		webView.loadUrl(url);
	}

	@Override
	public boolean canBack() {
		return webView.canGoBack();
	}

	@Override
	public void setSchemeHandler(String scheme, LuaFunction handler) {
		schemeHandlers.put(scheme, handler);
	}

	@Override
	public void loadHTML(Object baseUrl, String html) {
		// A null base URL is passed on as null, not as the string "null".
		webView.loadDataWithBaseURL(baseUrl == null ? null : baseUrl.toString(), html, "text/html", "utf-8", null);
	}
}
