/*
 * Builds a TLS SSLContext whose trust decisions come only from the certificates in a BKS keystore
 * shipped as a raw resource. createSslContext loads the keystore and feeds it to a
 * TrustManagerFactory of the platform's default algorithm. It then initializes the context with
 * that factory's trust managers. call exposes the same build through SslContextProvider.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.qrscanner.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SslContextSource implements SslContextProvider
{
    private final Context context;

    public SslContextSource(Context context) {
        this.context = context;
    }

    public SSLContext createSslContext() throws IOException {
        // try-with-resources closes the resource stream whether loading succeeds or throws.
        try (InputStream stream = context.getResources().openRawResource(R.raw.httpsca)) {
            try {
                KeyStore localTrustStore = KeyStore.getInstance("BKS");
                localTrustStore.load(stream, "qwerty".toCharArray());
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(localTrustStore);
                SSLContext contextSSL = SSLContext.getInstance("TLS");
                // With no key managers, no client certificate is offered. A null random source
                // means the default one is used.
                contextSSL.init(null, trustManagerFactory.getTrustManagers(), null);
                return contextSSL;
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | KeyManagementException e) {
                // Checked security errors are wrapped so callers handle a single IOException type.
                throw new IOException(e);
            }
        }
    }

    @Override
    public SSLContext call() throws IOException {
        return createSslContext();
    }
}
