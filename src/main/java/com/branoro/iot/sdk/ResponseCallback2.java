package com.branoro.iot.sdk;

public abstract class ResponseCallback2<T> {
    public abstract void onSuccess(HttpResponse2<T> httpResponse);

    /**
     * Failures are ignored unless a subclass overrides this, while onSuccess must always be
     * implemented.
     */
    public void onFailure(HttpResponse2<T> httpResponse) {
    }

}
