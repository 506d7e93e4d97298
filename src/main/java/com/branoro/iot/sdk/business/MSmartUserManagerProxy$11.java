/*
 * Runnable that keeps an account, mobile, verification code and callback from construction and,
 * when run, passes them in that order to resetPwdByMobile on the proxy's delegate, on whatever
 * thread executes it.
 */
package com.branoro.iot.sdk.business;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

class MSmartUserManagerProxy$11 implements Runnable {

	final MSmartUserManagerProxy proxy;
	final String account;
	final String mobile;
	final String verifyCode;
	final MSmartCallback callback;

	MSmartUserManagerProxy$11(MSmartUserManagerProxy proxy, String account, String mobile, String verifyCode, MSmartCallback callback) {
		this.proxy = proxy;
		this.account = account;
		this.mobile = mobile;
		this.verifyCode = verifyCode;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.proxy.delegate.resetPwdByMobile(this.account, this.mobile, this.verifyCode, this.callback);
	}
}
