/*
 * Baidu location listener with empty callbacks, so received location fixes and permission failures
 * are ignored.
 */
package com.solrotor.bag.service;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * 实现实时位置回调监听
 */
public class LocationListener extends BDAbstractLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
	}
	
	public void onPermissionFail() {
	}

}
