/*
 * Runnable that keeps an account, password, country code and callback and, when run, hands them in
 * that order to the delegate's account-login method taking three strings and a callback, without
 * checking any of them.
 */
package com.branoro.iot.sdk.business;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

class MSmartUserManagerProxy$7 implements Runnable {

	final MSmartUserManagerProxy proxy;
	final String account;
	final String password;
	final String countryCode;
	final MSmartCallback callback;

	MSmartUserManagerProxy$7(MSmartUserManagerProxy proxy, String account, String password, String countryCode, MSmartCallback callback) {
		this.proxy = proxy;
		this.account = account;
		this.password = password;
		this.countryCode = countryCode;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.proxy.delegate.loginWithMideaAccount(this.account, this.password, this.countryCode, this.callback);
	}
}
