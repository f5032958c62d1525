/*
 * Runs the payment and location bridge handlers through a PageHost and checks the answer each
 * sends to its page listener. A Geocoder shadow returns whatever addresses a test puts in its
 * static list, so a test decides whether a fix has an address. Singletons are set to null where a
 * test needs a fresh one. The Alipay answer arrives on another thread and is awaited; ChinaPay's
 * answer comes when the host activity regains window focus.
 */
package com.solrotor.bag.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.alipay.sdk.app.EnvUtils;
import com.chinapay.mobilepayment.activity.MainActivity;
import com.hp.eos.android.conf.SystemConfig;
import com.hp.eos.android.sandbox.GlobalSandbox;
import com.solrotor.bag.cus.widget.PageHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageServicesTest.DeviceGeocoder.class)
public class PageServicesTest {
	/** The device's geocoder: it knows the addresses a test gives it. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Static because the shadow is reached from code the test does not hold; every Geocoder
		 * and every test share it, so tests clear it before use.
		 */
		static List<Address> addresses = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void callAliPayHandsAlipaysUnpaidAnswerToThePage() throws Exception {
		// Reset so the service is built again for this test.
		AlipayService.instance = null;
		PageHost host = new PageHost("prod", "{}");
		host.call("callAliPay", "app_id%3D2021%26biz_content%3D%7B%7D%26sign%3Dx");
		JSONObject answer = new JSONObject(host.awaitPage("aliPayListener"));
		assertTrue(answer.has("memo"));
		// Any status but "9000" passes; what matters is that an answer with a memo reaches
		// aliPayListener.
		assertNotEquals("9000", answer.getString("resultStatus"));
	}

	@Test
	public void alipaySandboxOnlyForAwsdevAndAwsuat() {
		// Each round resets the instance and sets the SDK env to ONLINE, so only that round's
		// getInstance decides; "awsdev" and upper-case "AWSUAT" turn the sandbox on, "prod" does
		// not.
		for (String env : new String[] {"awsdev", "AWSUAT", "prod"}) {
			AlipayService.instance = null;
			EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
			new GlobalSandbox(new SystemConfig(env), null);
			AlipayService.getInstance();
			assertEquals(env, !env.equals("prod"), EnvUtils.isSandBox());
		}
	}

	@Test
	public void callChinaPayAnswersOnceThePageIsBack() throws Exception {
		PageHost host = new PageHost("prod", "{}");
		host.call("callChinaPay", "{\"orderInfo\":\"order-1\",\"mode\":\"00\"}");
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("00", pay.getStringExtra("mode"));
		Robolectric.buildActivity(MainActivity.class, pay).create();

		// Losing, then regaining focus runs WebViewWidget's onWindowFocusChanged, which hands
		// ChinaPay's result to chinaPayListener: "fail", with the order info as content.
		host.controller.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals("chinaPayListener", host.lastMessage().get(0));
		JSONObject answer = new JSONObject(host.lastMessage().getString(1));
		assertEquals("fail", answer.getString("code"));
		assertEquals("order-1", answer.getString("content"));
		assertTrue(answer.has("message"));

		host.widget.execute("next()");
		// A second focus regain sends nothing, so the last script is still next(): the result is
		// handed over once.
		host.controller.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals("next()", shadowOf(host.widget.webView).getLastEvaluatedJavascript());
	}

	@Test
	public void callUnionPayAnswersUnpaid() throws Exception {
		PageHost host = new PageHost("prod", "{}");
		host.call("callUnionPay", "{\"tn\":\"t-1\",\"model\":\"01\"}");
		// UnionPay answers without another thread, so the result is read right after the call.
		assertEquals("unionPayListener", host.lastMessage().get(0));
		assertEquals("fail", new JSONObject(host.lastMessage().getString(1)).getString("pay_result"));
	}

	@Test
	public void callLocationAnswersOnceTheFixHasAnAddress() throws Exception {
		LocationService.instance = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.5);
		fix.setLongitude(121.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		PageHost host = new PageHost("prod", "{}");
		DeviceGeocoder.addresses.clear();
		host.call("callLocation", null);
		// With no address the geocoder gives an empty list and nothing is sent to the page.
		assertEquals(null, host.lastMessage());

		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "1 Century Avenue");
		DeviceGeocoder.addresses.add(address);
		// Starting again, now that the geocoder has an address, delivers the fix to the listener
		// the earlier call left registered.
		LocationService.getInstance().start();
		assertEquals("locationListener", host.lastMessage().get(0));
		assertEquals("{\"longitude\":121.25,\"latitude\":31.5}", host.lastMessage().get(1));
		host.widget.execute("next()");
		// A third start sends nothing more: the listener answers once.
		LocationService.getInstance().start();
		assertEquals("next()", shadowOf(host.widget.webView).getLastEvaluatedJavascript());
	}

	@Test
	public void callLocationFailsWhenRefused() throws Exception {
		LocationService.instance = null;
		PageHost host = new PageHost("prod", "{}");
		// ACCESS_FINE_LOCATION is not granted here, so the permission check fails and the page
		// gets {"status":"fail"}.
		host.call("callLocation", null);
		assertEquals("locationListener", host.lastMessage().get(0));
		assertEquals("{\"status\":\"fail\"}", host.lastMessage().get(1));
	}
}
