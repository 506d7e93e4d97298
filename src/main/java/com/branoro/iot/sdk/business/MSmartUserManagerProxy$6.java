/*
 * Runnable that stores a user ID, access token, login type, options Bundle and callback, and on
 * run calls loginWithThirdAccessToken on the proxy's delegate with them in that order. No value is
 * checked here, so a null Bundle or empty token is passed on as given.
 */
package com.branoro.iot.sdk.business;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

class MSmartUserManagerProxy$6 implements Runnable {

	final MSmartUserManagerProxy proxy;
	final String userId;
	final String accessToken;
	final int loginType;
	final Bundle options;
	final MSmartCallback callback;

	MSmartUserManagerProxy$6(MSmartUserManagerProxy proxy, String userId, String accessToken, int loginType, Bundle options, MSmartCallback callback) {
		this.proxy = proxy;
		this.userId = userId;
		this.accessToken = accessToken;
		this.loginType = loginType;
		this.options = options;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.proxy.delegate.loginWithThirdAccessToken(this.userId, this.accessToken, this.loginType, this.options, this.callback);
	}
}
