/*
 * Builds a TLS socket factory whose trust decisions come from a trust manager fed a key store
 * holding just one certificate, read from the app's assets. Each factory call reads and parses the
 * asset again. Any load or parse failure surfaces as IllegalStateException.
 */
package com.lorleria.qyuilib.network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS that trusts the certificate in the named asset file.
 */
public class SetingsSSlUtil {

    public static SSLSocketFactory createSSLSocketFactory(Context context, String certFileName) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; the null random
            // source leaves the default in place.
            sslContext.init(null, new TrustManager[]{new MyX509TrustManager(context, certFileName)}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyStore loadKeyStore(Context context, String certFileName) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store; entries can only be added after load has run.
        keyStore.load(null, null);
        try (InputStream in = context.getAssets().open(certFileName)) {
            // One entry is stored under a fixed alias; the stream is closed even when parsing
            // fails.
            keyStore.setCertificateEntry("qy_cert", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        return keyStore;
    }

    public static class MyX509TrustManager implements X509TrustManager {
        private final X509TrustManager trustManager;

        public MyX509TrustManager(Context context, String certFileName) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // The factory sees only the asset's certificate, so the system's built-in
                // authorities are not part of this trust set.
                factory.init(loadKeyStore(context, certFileName));
                // Takes the first manager the factory returns, cast to the X.509 kind.
                trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            } catch (GeneralSecurityException | IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            trustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            trustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return trustManager.getAcceptedIssuers();
        }
    }
}
