/*
 * Runnable that captures an account, password, country code, access token and callback, then on
 * run passes them unchanged, in that order, to the delegate's five-argument account-registration
 * method. Nothing is checked here, so null or empty values reach the delegate as given.
 */
package com.branoro.iot.sdk.business;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

class MSmartUserManagerProxy$4 implements Runnable {

	final MSmartUserManagerProxy proxy;
	final String account;
	final String password;
	final String countryCode;
	final String accessToken;
	final MSmartCallback callback;

	MSmartUserManagerProxy$4(MSmartUserManagerProxy proxy, String account, String password, String countryCode, String accessToken, MSmartCallback callback) {
		this.proxy = proxy;
		this.account = account;
		this.password = password;
		this.countryCode = countryCode;
		this.accessToken = accessToken;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.proxy.delegate.registerWithMideaAccount(this.account, this.password, this.countryCode, this.accessToken, this.callback);
	}
}
