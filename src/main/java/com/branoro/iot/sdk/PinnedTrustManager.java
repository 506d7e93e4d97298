/*
 * Trust manager that accepts a server chain only if it reaches the pinned certificate's public
 * key, either by a direct key match or through a chain of signatures. Null or empty chains are
 * rejected at once.
 */
package com.branoro.iot.sdk;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class PinnedTrustManager implements X509TrustManager {
    final PinnedSslFactory owner;
    final Certificate certificate;
    final X509Certificate[] certificates;

    PinnedTrustManager(PinnedSslFactory owner, Certificate certificate, X509Certificate[] x509Certificates) {
        this.owner = owner;
        this.certificate = certificate;
        this.certificates = x509Certificates;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType){
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        if (x509Certificates == null) {
            throw new CertificateException("X509Certificate array is null");
        } else if (x509Certificates.length <= 0) {
            throw new CertificateException("X509Certificate is empty");
        } else {
            boolean verified = false;
            PublicKey pinnedKey = this.certificate.getPublicKey();
            String pkFromCA = pinnedKey.toString();

            // Walk from the first certificate: a key equal to the pin accepts the chain, otherwise
            // each certificate must be signed by the next one, and the last by the pinned key. For
            // [leaf, intermediate], the leaf is checked against the intermediate's key and the
            // intermediate against the pinned key.
            for (int i = 0; i < x509Certificates.length; i++) {
                X509Certificate certificate = x509Certificates[i];
                try {
                    certificate.checkValidity();
                    // Keys are compared by their toString text, not by their encoded bytes.
                    if (certificate.getPublicKey().toString().equals(pkFromCA)) {
                        verified = true;
                        break;
                    }
                    if (i + 1 < x509Certificates.length) {
                        certificate.verify(x509Certificates[i + 1].getPublicKey());
                    } else {
                        certificate.verify(pinnedKey);
                        verified = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            if (!verified) {
                throw new CertificateException("PublicKey is Invalid.");
            }
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Only the pinned certificate is reported as an accepted issuer.
        return this.certificates;
    }
}
