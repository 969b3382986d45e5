package app.ui;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates every check to the platform default verifier as it stood when this instance was built.
 */
public final class StandardHostnameVerifier implements HostnameVerifier {
    // Captured at construction so that installing this verifier as the default cannot make it call itself.
    private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostName, SSLSession session) {
        return defaultVerifier.verify(hostName, session);
    }
}
