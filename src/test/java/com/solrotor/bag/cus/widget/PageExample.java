/*
 * Writes an index.html into the demo sandbox that calls getAppVersion over WVJBInterface, and
 * opens it in a PageHost with showBusy on. It then calls getAppVersion as the page would and
 * prints the loaded URL and the script sent back. Nothing is asserted; the output goes to standard
 * out.
 */
package com.solrotor.bag.cus.widget;

import static org.robolectric.Shadows.shadowOf;

import com.hp.eos.android.sandbox.AppSandbox;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's example: opens a small page of its own and calls one bridge handler as the page does. */
@RunWith(RobolectricTestRunner.class)
public class PageExample {
	@Test
	public void run() throws Exception {
		File index = new AppSandbox("demo").resolveFile("index.html");
		FileUtils.writeStringToFile(index, "<html><body><script>WVJBInterface.call('getAppVersion', null, 'cb')"
				+ "</script></body></html>", StandardCharsets.UTF_8);
		PageHost host = new PageHost("prod", "{\"src\":\"index.html\",\"showBusy\":true}");
		System.out.println("page loaded: " + shadowOf(host.widget.webView).getLastLoadedUrl());
		host.call("getAppVersion", null);
		System.out.println("page received: " + shadowOf(host.widget.webView).getLastEvaluatedJavascript());
	}
}
