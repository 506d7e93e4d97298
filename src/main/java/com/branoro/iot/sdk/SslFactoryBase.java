/*
 * Base for socket factory providers that also act as HostnameVerifier, leaving verify and
 * createSocketFactory to subclasses.
 */
package com.branoro.iot.sdk;

import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * @desc Ssl context
 */
public abstract class SslFactoryBase implements HostnameVerifier {

    public abstract SSLSocketFactory createSocketFactory();

    protected static SSLContext createSslContext(TrustManager[] trustManagers) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers offer no client certificate and a null SecureRandom uses the
            // default; on failure null is returned instead of an exception.
            sslContext.init(null, trustManagers, null);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            sslContext = null;
        }
        return sslContext;
    }
}
