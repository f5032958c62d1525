/*
 * Accessors for two app ID and key pairs, labelled Mi and Mz, which an AbsApplication subclass
 * returns from getPushkey.
 */
package com.solrotor.bag.app;

public interface AppPushKeys {
	public String getMiAppId();

	public String getMiAppKey();

	public String getMzAppId();

	public String getMzAppKey();
}
