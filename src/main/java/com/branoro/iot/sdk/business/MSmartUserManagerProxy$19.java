/*
 * Runnable that, when run, reports error 4353 with the not-logged-in message to the stored
 * callback, the same error checkLoggedIn builds in the proxy, on whatever thread executes it.
 */
package com.branoro.iot.sdk.business;

import com.branoro.iot.sdk.openapi.common.MSmartErrorCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

class MSmartUserManagerProxy$19 implements Runnable {

	final MSmartUserManagerProxy proxy;
	final MSmartErrorCallback callback;

	MSmartUserManagerProxy$19(MSmartUserManagerProxy proxy, MSmartErrorCallback callback) {
		this.proxy = proxy;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.onError(new MSmartErrorMessage(4353, "User not login, please login first!", null));
	}
}
