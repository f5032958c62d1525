/*
 * Checks WebViewWidget through Robolectric's ShadowWebView: model flags reach WebSettings and the
 * background, and src loads as a URL or as a sandbox file. It also checks that the busy dialog
 * follows page start and finish, that each delegate method reaches the web view, and that scheme
 * handlers take over matching URLs. The WebViewClient is taken from the shadow and its callbacks
 * are called directly.
 */
package com.solrotor.bag.cus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.hp.eos.android.sandbox.AppSandbox;
import com.hp.eos.luajava.LuaFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewWidgetTest {
	@Test
	public void appliesTheModelLoadsThePageAndServesTheDelegate() throws Exception {
		PageHost host = new PageHost("prod", "{\"src\":\"index.html\",\"zoomable\":true,\"disableFormData\":true,"
				+ "\"opaque\":false,\"ignoreSystemFontSize\":true,\"showBusy\":true}");
		WebViewWidget widget = host.widget;
		ShadowWebView web = shadowOf(widget.webView);
		WebSettings settings = widget.webView.getSettings();
		assertTrue(settings.supportZoom());
		assertFalse(settings.getSaveFormData());
		assertEquals(100, settings.getTextZoom());
		assertEquals(Color.TRANSPARENT, web.getBackgroundColor());
		String url = "file://" + new AppSandbox("demo").resolveFile("index.html").getAbsolutePath();
		assertEquals(url, web.getLastLoadedUrl());

		WebViewClient client = web.getWebViewClient();
		client.onPageStarted(widget.webView, url, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		client.onPageFinished(widget.webView, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// busyhidden overrides showBusy, so after this start the latest dialog is still the first
		// widget's, already dismissed.
		WebViewWidget hidden = new PageHost("prod", "{\"showBusy\":true,\"busyhidden\":true}").widget;
		hidden.webView.getWebViewClient().onPageStarted(hidden.webView, url, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		widget.execute("go()");
		assertEquals("go()", web.getLastEvaluatedJavascript());
		widget.showMessage(Collections.<String, Object>singletonMap("event", "hello"));
		// lastMessage splits the sent script into handler name and data: "showMessage", then the
		// map as a JSON string.
		assertEquals("showMessage", host.lastMessage().get(0));
		assertEquals("{\"event\":\"hello\"}", host.lastMessage().get(1));
		widget.loadURL("https://example.org/next");
		assertEquals("https://example.org/next", web.getLastLoadedUrl());
		// A fresh load has no back entry; two pushed history entries leave one to go back to.
		assertFalse(widget.canBack());
		web.pushEntryToHistory("https://example.org/");
		web.pushEntryToHistory("https://example.org/next");
		assertTrue(widget.canBack());
		widget.loadHTML("https://example.org/", "<p>hi</p>");
		assertEquals("https://example.org/", web.getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("<p>hi</p>", web.getLastLoadDataWithBaseURL().data);

		final List<Object> called = new ArrayList<Object>();
		widget.setSchemeHandler("app", new LuaFunction() {
			@Override
			public Object call(Object... args) {
				return called.add(args[0]);
			}
		});
		// "app" has a handler, so the whole URL goes to it and the load is stopped; https has none
		// and loads as usual.
		assertTrue(client.shouldOverrideUrlLoading(widget.webView, "app://pay?id=1"));
		assertEquals(Collections.singletonList("app://pay?id=1"), called);
		assertFalse(client.shouldOverrideUrlLoading(widget.webView, "https://example.org/"));
	}

	@Test
	public void loadsSrcAsUrlOrFromTheNamedPackage() throws Exception {
		PageHost host = new PageHost("prod", "{\"src\":\"https://example.org/a\"}");
		assertEquals("https://example.org/a", shadowOf(host.widget.webView).getLastLoadedUrl());
		host = new PageHost("prod", "{\"src\":\"a.html\",\"srcPackage\":\"other\"}");
		assertTrue(shadowOf(host.widget.webView).getLastLoadedUrl().endsWith("/files/apps/other/a.html"));
	}
}
