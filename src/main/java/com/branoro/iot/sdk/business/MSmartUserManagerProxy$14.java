/*
 * Runnable that holds an account, mobile, new mobile and callback from construction and, when run,
 * calls modifyUserMobile on the proxy's delegate with them in that order, on whatever thread runs
 * it.
 */
package com.branoro.iot.sdk.business;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

class MSmartUserManagerProxy$14 implements Runnable {

	final MSmartUserManagerProxy proxy;
	final String account;
	final String mobile;
	final String newMobile;
	final MSmartCallback callback;

	MSmartUserManagerProxy$14(MSmartUserManagerProxy proxy, String account, String mobile, String newMobile, MSmartCallback callback) {
		this.proxy = proxy;
		this.account = account;
		this.mobile = mobile;
		this.newMobile = newMobile;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.proxy.delegate.modifyUserMobile(this.account, this.mobile, this.newMobile, this.callback);
	}
}
