// Stand-in for rxhttp.wrapper.utils.IOUtil of the RxHttp build that the meeting SDK carries (not served):
// only loadX509CRL, which X509TrustManagerImpl calls.
package rxhttp.wrapper.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

public class IOUtil {
    /** Reads an X.509 certificate revocation list from a file; null when it is missing or unreadable. */
    public static X509CRL loadX509CRL(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
        } catch (IOException | CertificateException | CRLException e) {
            return null;
        }
    }
}
