/*
 * Response callback in which onSuccess must be implemented and onFailure does nothing unless a
 * subclass overrides it.
 */
package com.branoro.iot.sdk;

public abstract class ResponseCallback2<T> {
    protected abstract void onSuccess(HttpResponse<T> httpResponse);

    protected void onFailure(HttpResponse<T> httpResponse) {
    }

}
