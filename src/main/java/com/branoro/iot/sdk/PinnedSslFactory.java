/*
 * Builds an SSLSocketFactory that trusts server chains only against a certificate loaded from the
 * app's assets. createSocketFactory reads the asset named by certAssetName, parses it as X.509 and
 * checks its validity period. It then hands the certificate to a PinnedTrustManager inside a TLS
 * context. Host names are checked by the platform's default verifier.
 */
package com.branoro.iot.sdk;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/*package*/ final class PinnedSslFactory extends SslFactoryBase {

    private String certAssetName = "";

    @Override
    public final SSLSocketFactory createSocketFactory() {
        SSLContext sslContext;

        InputStream caInput = null;
        try {
            AssetManager assetManager = SdkConfig.getInstance().context.getAssets();
            caInput = new BufferedInputStream(assetManager.open(certAssetName));
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(caInput);
            if (cert == null) {
                return null;
            }

            X509Certificate x509Certificate = (X509Certificate) cert;
            x509Certificate.checkValidity();/* 证书有效期检查 */
            X509Certificate[] x509Certificates = new X509Certificate[1];
            x509Certificates[0] = x509Certificate;

            // createSslContext returns null on failure, which is passed on just below.
            sslContext = createSslContext(new TrustManager[]{new PinnedTrustManager(this, cert, x509Certificates)});
            if (sslContext == null) {
                return null;
            }

            return sslContext.getSocketFactory();
        } catch (CertificateException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The asset stream is closed whether parsing succeeded or not.
            try {
                if (caInput != null) {
                    caInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
