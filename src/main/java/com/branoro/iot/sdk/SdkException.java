/*
 * Checked IOException subtype whose errorCode tells callers which step failed.
 */
package com.branoro.iot.sdk;

import java.io.IOException;

/**
 * SDK通讯中抛出的异常，带错误码.
 */
public final class SdkException extends IOException {
    /**
     * serialVersionUID to suppress warnings.
     */
    private static final long serialVersionUID = 1L;

    public int errorCode;

    public SdkException(int errorCode) {
        this.errorCode = errorCode;
    }
}
