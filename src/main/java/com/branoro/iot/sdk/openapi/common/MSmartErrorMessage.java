/*
 * Carries a failure to MSmartErrorCallback: a main code, a sub-code, a text and an optional
 * Bundle, set by a constructor or by chained setters.
 */
package com.branoro.iot.sdk.openapi.common;

import android.os.Bundle;

/**
 * 错误信息：错误码、子错误码（多为服务器的错误码）、错误描述及附加数据
 */
public class MSmartErrorMessage {
    private int errorCode;
    private int subErrorCode;
    private String errorMessage;
    private Bundle extras;

    /**
     * Leaves both codes at 0 and the text and extras null.
     */
    public MSmartErrorMessage() {
    }

    public MSmartErrorMessage(int errorCode) {
        // The sub-code copies the main code, so new MSmartErrorMessage(5) has both set to 5; the
        // next two overloads do the same.
        this(errorCode, errorCode, null, null);
    }

    public MSmartErrorMessage(int errorCode, String errorMessage) {
        this(errorCode, errorCode, errorMessage, null);
    }

    public MSmartErrorMessage(int errorCode, String errorMessage, Bundle extras) {
        this(errorCode, errorCode, errorMessage, extras);
    }

    public MSmartErrorMessage(int errorCode, int subErrorCode, String errorMessage, Bundle extras) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorMessage = errorMessage;
        this.extras = extras;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Setters return this for chaining, as in new
     * MSmartErrorMessage().setErrorCode(3).setErrorMessage("busy"); setting the code leaves the
     * sub-code unchanged.
     */
    public MSmartErrorMessage setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public MSmartErrorMessage setSubErrorCode(int subErrorCode) {
        this.subErrorCode = subErrorCode;
        return this;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public MSmartErrorMessage setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public MSmartErrorMessage setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    @Override
    public String toString() {
        // Shows all four fields; the extras print through Bundle's own toString.
        return "MSmartErrorMessage{errorCode=" + errorCode + ", subErrorCode=" + subErrorCode
                + ", errorMessage='" + errorMessage + "', extras=" + extras + "}";
    }
}
