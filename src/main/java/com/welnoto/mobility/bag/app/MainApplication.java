/*
 * Supplies the app's push-service credentials by overriding getPushkey with an anonymous
 * AppPushKeys whose four getters each return a fixed string.
 */
package com.welnoto.mobility.bag.app;

import com.solrotor.bag.app.AbsApplication;
import com.solrotor.bag.app.AppPushKeys;

public class MainApplication extends AbsApplication {

	@Override
	public AppPushKeys getPushkey() {
		// Each call builds a new anonymous instance, but every getter returns a constant, so
		// callers always receive the same values.
		return new AppPushKeys() {

			@Override
			public String getMzAppKey() {
				return "MZ_APP_KEY_PLACEHOLDER";//魅族推送的appkey
			}

			@Override
			public String getMzAppId() {
				return "MZ_APP_ID_PLACEHOLDER";//魅族推送的appID
			}

			@Override
			public String getMiAppKey() {
				return "MI_APP_KEY_PLACEHOLDER";//小米推送的appKey
			}

			@Override
			public String getMiAppId() {
				return "MI_APP_ID_PLACEHOLDER";//小米推送的appID
			}
		};
	}

}
