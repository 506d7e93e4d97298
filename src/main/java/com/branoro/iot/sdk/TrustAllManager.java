/*
 * Trust manager that TrustAllSslFactory creates with itself as owner: both check methods return
 * without throwing for any chain, and it reports no accepted issuers by returning an empty array.
 */
package com.branoro.iot.sdk;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Accepts every certificate without checking it.
final class TrustAllManager implements X509TrustManager {
    final TrustAllSslFactory owner;

    TrustAllManager(TrustAllSslFactory trustAllSslFactory) {
        owner = trustAllSslFactory;
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) {
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) {
    }
}
