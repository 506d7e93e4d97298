/*
 * Builds an error record: the constructor tags it with a fixed type entry, and the setters store
 * code, sub-code and message as strings in the params map.
 */
package com.branoro.iot.sdk;

public final class ErrorReport extends GenericReport {
    public ErrorReport() {
        params.put("type", "0");
    }

    public final void setErrorCode(String errorCode) {
        params.put("errCode", errorCode);
    }

    public final void setErrorSubCode(String errorSubCode) {
        params.put("errSubCode", errorSubCode);
    }

    public final void setErrorMessage(String errorMessage) {
        params.put("errMsg", errorMessage);
    }
}
