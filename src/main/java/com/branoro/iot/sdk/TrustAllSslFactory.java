/*
 * Supplies an SSL socket factory and a host name check for HTTPS connections. createSocketFactory
 * builds a fresh TLS context on each call and initialises it with null key managers, trust
 * managers and random source, so the platform defaults apply. verify hands the host name check to
 * the default HttpsURLConnection verifier.
 */
package com.branoro.iot.sdk;

import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

final class TrustAllSslFactory extends SslFactoryBase {
    @SuppressLint({"TrustAllX509TrustManager"})
    private final TrustManager trustManager = new TrustAllManager(this);

    @Override
    public final boolean verify(String str, SSLSession sSLSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
    }

    @Override
    public final SSLSocketFactory createSocketFactory() {
        SSLContext createSslContext = createSslContext();
        // Returns null when the TLS context could not be created or initialised, so callers must
        // handle a missing factory.
        return createSslContext != null ? createSslContext.getSocketFactory() : null;
    }

    private SSLContext createSslContext() {
        SSLContext sSLContext = null;
        try {
            sSLContext = SSLContext.getInstance("TLS");
            sSLContext.init(null, null, null);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return sSLContext;
    }
}
