/*
 * Checks under Robolectric that the application built from the manifest is a MainApplication, that
 * AbsApplication.getInstance and CAPManager.getContext return that same object, and that its push
 * keys hold the four placeholder IDs and keys.
 */
package com.welnoto.mobility.bag.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.eos.android.conf.CAPManager;
import com.solrotor.bag.app.AbsApplication;
import com.solrotor.bag.app.AppPushKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
	@Test
	public void startsFromTheManifestWithItsPushKeys() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		assertSame(RuntimeEnvironment.getApplication(), AbsApplication.getInstance());
		// In the stub CAPManager this is a static field that CAPApplication.onCreate sets to the
		// application.
		assertSame(RuntimeEnvironment.getApplication(), CAPManager.getContext());
		AppPushKeys keys = AbsApplication.getInstance().getPushkey();
		assertEquals("MI_APP_ID_PLACEHOLDER", keys.getMiAppId());
		assertEquals("MI_APP_KEY_PLACEHOLDER", keys.getMiAppKey());
		assertEquals("MZ_APP_ID_PLACEHOLDER", keys.getMzAppId());
		assertEquals("MZ_APP_KEY_PLACEHOLDER", keys.getMzAppKey());
	}
}
