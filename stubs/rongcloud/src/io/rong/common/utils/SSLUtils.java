// Stand-in for the RongCloud IM SDK (io.rong.common.utils.SSLUtils): the TLS context and host-name check that the
// SDK's own HTTPS connections use.
package io.rong.common.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SSLUtils {
    private static SSLContext sslContext;
    private static HostnameVerifier hostnameVerifier;

    public static void setSSLContext(SSLContext context) {
        sslContext = context;
    }

    public static void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    /** Applies the settings to a connection the SDK opens. */
    public static void apply(java.net.URLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) connection;
            if (sslContext != null) https.setSSLSocketFactory(sslContext.getSocketFactory());
            if (hostnameVerifier != null) https.setHostnameVerifier(hostnameVerifier);
        }
    }
}
