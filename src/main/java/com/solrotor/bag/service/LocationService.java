/*
 * Keeps one Baidu LocationClient for the app, plus its own list of the listeners registered on it,
 * so a refused permission can still reach them. start asks for the location permission and starts
 * the client only on success; on refusal each listener gets onPermissionFail instead of a fix.
 * stop stops the client but keeps the listeners.
 */
package com.solrotor.bag.service;

import com.baidu.location.LocationClient;
import com.hp.eos.android.conf.CAPManager;
import com.hp.eos.android.conf.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位服务: one LocationClient for the app. start asks for the location permission first and, when
 * it is refused, tells every registered listener through onPermissionFail.
 */
public class LocationService {
	/**
	 * Setting it to null, as the tests do, makes the next getInstance build a new service and
	 * client.
	 */
	public static LocationService instance;

	private final LocationClient client;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	public static LocationService getInstance() {
		if (instance == null) {
			synchronized (LocationService.class) {
				instance = new LocationService();
			}
		}
		return instance;
	}

	private LocationService() {
		client = new LocationClient(CAPManager.getContext());
	}

	public void registerListener(LocationListener listener) {
		listeners.add(listener);
		client.registerLocationListener(listener);
	}

	public void unregisterListener(LocationListener listener) {
		listeners.remove(listener);
		client.unRegisterLocationListener(listener);
	}

	public void start() {
		new PermissionHelper().checkPermission(CAPManager.getContext(), new PermissionHelper.PermissionHelperListener() {
			@Override
			public void getPermissionSuccess(int requestCode) {
				client.start();
			}

			@Override
			public void getPermissionFail(int requestCode) {
				// Walking a copy lets a listener unregister itself inside onPermissionFail without
				// a ConcurrentModificationException.
				for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
					listener.onPermissionFail();
				}
			}
		}, PermissionHelper.LOCATION.intValue(), 1034);
	}

	public void stop() {
		client.stop();
	}
}
