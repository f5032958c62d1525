/*
 * Calls HtmlInterface's bridge handlers through a PageHost as page script does, and checks the
 * intents they start or the answers they send back. Each test gets a fresh host with an empty
 * model in the prod environment. Started intents are read from the activity's or the application's
 * shadow. Answers are read from the last script evaluated in the web view, through lastMessage, or
 * through awaitPage when the work finishes on another thread. Image tests write real JPEG files
 * and check each Base64 answer by its first two bytes.
 */
package com.solrotor.bag.cus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HtmlInterfaceTest {
	private final PageHost host = new PageHost("prod", "{}");
	/**
	 * The activity's shadow records the intents the handlers start and feeds activity results back
	 * to the page.
	 */
	private final ShadowActivity activity = shadowOf(host.activity);

	/**
	 * Declared only because building the host field throws Exception.
	 */
	public HtmlInterfaceTest() throws Exception {
	}

	private static void writeJpeg(OutputStream out) throws Exception {
		// An 8x8 bitmap at quality 90 gives a small but real JPEG; the stream is closed here so
		// callers need not.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static void assertJpeg(String base64) {
		byte[] jpeg = Base64.decodeBase64(base64);
		// 0xFF 0xD8 is the JPEG start-of-image marker, so these two bytes show the decoded answer
		// is a JPEG whatever its size.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	@Test
	public void callTelNumberDials() {
		host.call("callTelNumber", "10086");
		Intent intent = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals(Uri.parse("tel:10086"), intent.getData());
	}

	@Test
	public void callSmsNumberComposes() {
		host.call("callSmsNumber", "{\"number\":\"10086\",\"message\":\"hi\"}");
		Intent intent = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals(Uri.parse("smsto:10086"), intent.getData());
		assertEquals("hi", intent.getStringExtra("sms_body"));
	}

	@Test
	public void callOpenFileViewsThePdfThroughTheProvider() {
		host.call("callOpenFile", "doc/a.pdf");
		// This intent is started from the application context, so it is read from the
		// application's shadow; the file under apps/demo is expected as a provider content URI
		// with read permission granted.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("content://com.welnoto.mobility.bag.fileprovider/files/apps/demo/doc/a.pdf",
				intent.getData().toString());
		assertEquals("application/pdf", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void getAppVersionAndIsWXInstalledAnswer() throws Exception {
		host.call("getAppVersion", null);
		// get(1) is the answer sent back to the "cb" callback that host.call passes.
		assertEquals("1.2.0", host.lastMessage().get(1));
		host.call("callIsWXInstalled", null);
		assertEquals(false, host.lastMessage().get(1));
	}

	@Test
	public void postSenceIsLogged() {
		// System.out is swapped only around the call and put back before the assertion runs.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log));
		host.call("postSence", "home");
		System.setOut(out);
		assertTrue(log.toString().contains("home-----ddd"));
	}

	@Test
	public void callWXPayAndShareAnswerTheirErrors() throws Exception {
		String order = "{\"package\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"partnerId\":\"p\",\"prepayId\":\"w\","
				+ "\"sign\":\"s\",\"timestamp\":\"1\"}";
		// With the service's default API, WeChat counts as not installed, so even a valid order
		// answers "no install".
		host.call("callWXPay", order);
		assertEquals("no install", host.lastMessage().get(1));

		List<BaseReq> sent = new ArrayList<BaseReq>();
		// The recording proxy makes WeChat installed, so the parse error for "{bad" shows and the
		// sent PayReq can be read back for its prepayId.
		HtmlInterface.wxservice.setApi(PageHost.installedWeChat(sent));
		host.call("callWXPay", "{bad");
		assertEquals("param parse error", host.lastMessage().get(1));
		host.call("callWXPay", order);
		assertEquals("w", ((PayReq) sent.get(0)).prepayId);
		host.call("callWXShare", "{bad");
		assertEquals("param parse error", host.lastMessage().get(1));
	}

	@Test
	public void callImagePickerGivesBase64JpegsOrNone() throws Exception {
		host.call("callImagePicker", "2");
		Intent picker = activity.getNextStartedActivityForResult().intent;
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			File file = new File(host.activity.getCacheDir(), i + ".jpg");
			writeJpeg(new FileOutputStream(file));
			paths.add(file.getPath());
		}
		// The picker's result is faked as two file paths under "outputList"; the page should get a
		// JSON array of two Base64 JPEGs.
		activity.receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", paths));
		JSONArray images = new JSONArray(host.awaitPage("imagePickerListener"));
		assertEquals(2, images.length());
		assertJpeg(images.getString(0));
		assertJpeg(images.getString(1));

		host.call("callImagePicker", "2");
		// A cancelled picker still answers imagePickerListener, with an empty array.
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("[]", host.awaitPage("imagePickerListener"));
	}

	@Test
	public void callCameraTakesAPhotoOnlyWithPermissions() throws Exception {
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
		// A fake camera activity with an ACTION_IMAGE_CAPTURE filter lets the capture intent
		// resolve.
		shadowOf(host.activity.getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(host.activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		host.call("callCamera", null);
		// With only storage granted, no capture activity is started.
		assertNull(activity.getNextStartedActivityForResult());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		host.call("callCamera", null);
		Intent intent = activity.getNextStartedActivityForResult().intent;
		Uri photo = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes the photo to the EXTRA_OUTPUT Uri itself, then returns RESULT_OK with no
		// data.
		writeJpeg(host.activity.getContentResolver().openOutputStream(photo));
		activity.receiveResult(intent, Activity.RESULT_OK, null);
		assertJpeg(host.awaitPage("cameraListener"));
	}
}
