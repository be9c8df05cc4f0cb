/*
 * Implements an X509 trust manager for TLS server checks that combines locally pinned issuer keys
 * with certificate revocation lists. Constructing with a PEM directory loads public keys from its
 * .pem files. checkServerTrusted then requires every chain certificate to be in date and signed by
 * at least one of those keys, and uses the platform trust manager when none were loaded. After
 * that, hasRevoked walks the chain, finds each certificate's CRL location, loads the matching list
 * from the CRL directory, and caches both the parsed list and the per-serial verdict in concurrent
 * maps.
 */
package rxhttp.wrapper.ssl;

import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.utils.IOUtil;

/**
 * 自定义的验证证书
 *
 */
public class X509TrustManagerImpl implements X509TrustManager {
    private static final String TAG = "X509TrustManagerImpl";

    // http连接超时时间 单位毫秒
    private static final long HTTP_CONNECT_TIMEOUT = 500L;

    // http读取超时时间 单位毫秒
    private static final long HTTP_READ_TIMEOUT = 500L;

    /**
     * Issuer public keys filled by initPemList. The list stays empty with the no-arg constructor
     * or when no .pem file parses, and an empty list makes checkServerTrusted use the platform
     * trust manager.
     */
    private List<PublicKey> publicKeyList = new ArrayList<>();

    /**
     * Static, so constructing with paths replaces both directories for every instance, including
     * ones built earlier.
     */
    private static String pemPath;
    /**
     * Directory prefix that isRevoke joins with the last path segment of a CRL location to find
     * the local CRL file.
     */
    private static String crlPath;
    // 用于记录证书序列号是否被吊销，如果为true则表示已经被吊销
    private Map<BigInteger, Boolean> revokedMap = new ConcurrentHashMap<>();
    /**
     * Parsed CRLs keyed by the full distribution location string, so certificates sharing a
     * location load the file only once.
     */
    private Map<String, X509CRL> x509CrlMap = new ConcurrentHashMap<>();
    private Map<String, String> downLoadMap = new ConcurrentHashMap<>();
    private OkHttpClient pureOkHttpClient;
    private Object downLoadLock = new Object();

    /**
     * Loads no keys. Checks then rely on the platform trust manager plus revocation lookup using
     * whatever static paths an earlier constructor set.
     */
    public X509TrustManagerImpl() {
        initHttpClient();
    }

    public X509TrustManagerImpl(String pemPath, String crlPath) {
        X509TrustManagerImpl.pemPath = pemPath;
        X509TrustManagerImpl.crlPath = crlPath;
        // initPemList reads the static pemPath assigned just above, so the assignments must come
        // first.
        initPemList();
        initHttpClient();
    }

    /**
     * 初始化带超时的http请求
     *
     */
    @SuppressWarnings({"squid:ConstructorForSingletonCheck"})
    private void initHttpClient() {
        // Client with 500 ms connect and read timeouts.
        pureOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 初始化pem
     *
     */
    private void initPemList() {
        // 从安装路径下加载pem文件公钥
        HCLog.i(TAG, "initPemList start");
        if (StringUtil.isEmpty(pemPath)) {
            HCLog.e(TAG, "initPemList empty");
            return;
        }
        File file = new File(pemPath);
        // A missing path or a plain file leaves publicKeyList empty.
        if (!file.exists() || !file.isDirectory()) {
            HCLog.e(TAG, "invalid pem path");
            return;
        }
        // 列举pem文件
        File[] listFiles = file.listFiles();
        for (File listFile : listFiles) {
            // 跳过非pem文件
            if (!listFile.getName().endsWith(".pem")) {
                continue;
            }
            // 若存在此根证书文件，则不加载，退出时删除
            try {
                if ("root_cert.pem".equals(listFile.getName())) {
                    // deleteOnExit only schedules removal for when the JVM exits, and continue
                    // keeps the file out of the key list. If the call throws SecurityException,
                    // the catch logs it and the loop goes on to load this file below.
                    listFile.deleteOnExit();
                    HCLog.i(TAG, "should not load this file from disk, rm it");
                    continue;
                }
            } catch (SecurityException e) {
                HCLog.e(TAG, "delete pem failed, with exception");
            }

            try {
                HCLog.i(TAG, listFile.getCanonicalPath());
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                // Each file must hold one X.509 certificate. Only its public key is kept; the rest
                // of the certificate is dropped.
                PublicKey pk = cf.generateCertificate(new FileInputStream(listFile)).getPublicKey();
                publicKeyList.add(pk);
            } catch (IOException | CertificateException e) {
                // An unreadable or unparsable file is logged and skipped, so one bad file does not
                // stop the others from loading.
                HCLog.i(TAG, "failed to read pem files: " + e.toString());
            }
        }
    }

    /**
     * 验证服务器证书, 通过信任链 通过根证书验证下级证书
     * @param chain 服务器证书链
     * @param authType 认证类型
     * @throws CertificateException 就是异常
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // A null chain, an empty chain and a null authType are each rejected before any key or CRL
        // work.
        if (chain == null) {
            throw new CertificateException("certificate chain is null");
        }

        if (chain.length <= 0) {
            throw new CertificateException("certificate chain is empty");
        }
        if (authType == null) {
            throw new CertificateException("certificate authType is null");
        }

        // 未加载根证书公钥时，使用系统默认的证书校验
        if (publicKeyList.isEmpty()) {
            // When the platform manager accepts the chain, execution still continues to the
            // validity and revocation checks below.
            getDefaultTrustManager().checkServerTrusted(chain, authType);
        }

        for (X509Certificate x509Certificate : chain) {
            // Throws if any certificate in the chain is expired or not yet valid at the current
            // time.
            x509Certificate.checkValidity();
            // 校验证书链
            // 1、获取根证书
            // 2、使用根证书验证子证书是否通过
            if (publicKeyList.size() > 0) {
                // The counter starts at the number of keys and drops once per key that fails, so
                // it reaches zero only when no key verifies the certificate. For example, three
                // keys where two fail leave 1, and the certificate passes. Every certificate in
                // the chain, the leaf included, must pass this test.
                int certificateVerifyFailCount = publicKeyList.size();
                for (int i = 0; i < publicKeyList.size(); i++) {
                    try {
                        x509Certificate.verify(publicKeyList.get(i));
                    } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException
                            | CertificateException | SignatureException e) {
                        certificateVerifyFailCount--;
                    }
                }
                if (certificateVerifyFailCount == 0) {
                    HCLog.i(TAG, "checkServerTrusted failed.");
                    throw new CertificateException("check server");
                }
            }
        }
        if (pemPath == null) {
            HCLog.i(TAG, "pemPath null, ignore checkServerTrusted Revoked.");
        }
        // 检查这次服务器证书或CA证书是否被吊销
        if (hasRevoked(chain)) {
            throw new CertificateException("check server hasRevoked");
        }
    }

    /**
     * 客户端证书不做校验
     * @param chain 证书
     * @param authType 认证类型
     * @throws CertificateException 就是异常
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuer hints are offered to the peer.
        return new X509Certificate[0];
    }

    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            // A null keystore makes the factory use the platform's default trusted certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException("default trust manager unavailable", e);
        }
        // Reached only when the factory yields no X509TrustManager.
        throw new CertificateException("default trust manager unavailable");
    }

    /**
     * Stops at the first revoked certificate. A lookup error is logged and that certificate counts
     * as not revoked. Its serial is not cached, so the next call tries it again.
     */
    private boolean hasRevoked(X509Certificate[] certs) {
        boolean isRevoked = false;
        for (X509Certificate x509Certificate : certs) {
            try {
                isRevoked = isRevoke(x509Certificate);
                // Verdicts are keyed by serial number alone, and isRevoke consults this map first,
                // so later chains reuse the result without reloading the CRL.
                revokedMap.put(x509Certificate.getSerialNumber(), isRevoked);
                if (isRevoked) {
                    return true;
                }
            } catch (IOException | CertificateException e) {
                HCLog.i(TAG, "hasRevoked exception " + e.getMessage());
            }
        }

        // 必须CA和所有中间证书的CRL都检查了还没有被吊销才算是全部证书都没有被吊销
        return false;
    }

    /**
     * 检查证书是否存在于distributionPoint所在的证书吊销列表
     *
     * @param x509Certificate 需要检测是否在吊销列表中的证书
     * @return true，吊销，false未吊销
     */
    private boolean isRevoke(X509Certificate x509Certificate) throws IOException, CertificateException{
        // 证书如果第一次已经检查过了，就直接返回结果
        if (revokedMap.containsKey(x509Certificate.getSerialNumber())) {
            return revokedMap.get(x509Certificate.getSerialNumber());
        }

        // 查询证书crl分发点
        String crl = getCrl(x509Certificate);
        HCLog.i(TAG, "get crl " + crl);
        // A certificate with no CRL location is treated as not revoked.
        if (crl == null) {
            return false;
        }
        // For a location such as x/y/ca.crl, the substring from the last slash is /ca.crl. With
        // crlPath dir, the local file becomes dir/ca.crl.
        String crlFile = crlPath + crl.substring(crl.lastIndexOf("/"));
        HCLog.i(TAG, "get x509crl start " + crl);
        X509CRL x509CRL = x509CrlMap.get(crl);
        if (x509CRL == null) {
            x509CRL = IOUtil.loadX509CRL(crlFile);
            // When no local list parses, the certificate counts as not revoked, and nothing is
            // cached, so a later call retries the file.
            if (x509CRL == null) {
                HCLog.i(TAG, "x509CRL null for " + crl);
                return false;
            }
            x509CrlMap.put(crl, x509CRL);
        }
        HCLog.i(TAG, "check x509CRL start " + crl);
        if (x509CRL.isRevoked(x509Certificate)) {
            HCLog.e(TAG, "isRevoked " + x509Certificate.getSerialNumber());
            return true;
        }
        // 增加匹配CRL的吊销列表匹配证书
        Set<? extends X509CRLEntry> revokedSet = x509CRL.getRevokedCertificates();
        if (revokedSet != null) {
            for (X509CRLEntry entity : revokedSet) {
                if (entity != null && entity.getSerialNumber().equals(x509Certificate.getSerialNumber())) {
                    HCLog.e(TAG, "isRevoked in entities" + x509Certificate.getSerialNumber());
                    return true;
                }
            }
        }
        HCLog.i(TAG, "check x509CRL end " + crl);
        return false;
    }

    /**
     * 获取证书中CRL分发点信息
     * 先进行获取AlternativeNames，再获取ExtensionValue
     *
     * @param x509Certificate x509证书
     * @return 证书吊销列表完整URL，即CRL的分发点
     */
    private String getCrl(X509Certificate x509Certificate)
            throws CertificateParsingException, UnsupportedEncodingException {
        // Issuer alternative names are tried first; the extension scan runs only when they yield
        // nothing.
        String crl = getCrlByAlternativeNames(x509Certificate);
        if (crl != null) {
            return crl;
        }

        HCLog.i(TAG, "getCrlByAlternativeNames return null");

        crl = getCrlByExtensionValue(x509Certificate);

        return crl;
    }

    /** 获取CRL分发点
     *
     * @param x509Certificate 证书
     * @return 撤销列表完成URL
     */
    private String getCrlByAlternativeNames(X509Certificate x509Certificate)
            throws CertificateParsingException {
        // Each entry is a list pairing a name-type number with its value; only String values
        // ending in .crl are taken.
        Collection<List<?>> altNames = x509Certificate.getIssuerAlternativeNames();
        String crlUrl = null;
        if (altNames == null) {
            return crlUrl;
        }

        for (List<?> altName : altNames) {
            // A null entry ends the whole search with null, so later entries are skipped.
            if (altName == null) {
                return null;
            }
            for (Object item : altName) {
                if (item instanceof String) {
                    String crl = (String) item;
                    if (crl != null && crl.endsWith(".crl")) {
                        crlUrl = crl;
                        return crlUrl;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取CRL分发点
     * @param x509Certificate 证书
     * @return 证书吊销列表完整URL，即CRL的分发点
     */
    private String getCrlByExtensionValue(X509Certificate x509Certificate) throws UnsupportedEncodingException {
        String crlUrl = null;
        Set<String> keys = x509Certificate.getNonCriticalExtensionOIDs();
        if (keys == null) {
            return crlUrl;
        }
        // The first extension whose decoded text ends in .crl wins; the iteration order of the set
        // is not fixed.
        for (String key : keys) {
            if (key == null) {
                continue;
            }
            byte[] extensionBytes = x509Certificate.getExtensionValue(key);
            if (extensionBytes == null)                {
                continue;
            }
            // The DER-encoded bytes are decoded as text so the location embedded at their end can
            // be matched; the leading tag and length bytes become stray characters.
            String crl = new String(extensionBytes, StandardCharsets.UTF_8);
            if (crl.endsWith(".crl")) {
                String httpFlag = "https://";
                if (crl.contains("http://")) {
                    httpFlag = "http://";
                }
                // Cutting at the last occurrence of the scheme drops the stray encoding characters
                // in front of it, leaving only the location text.
                crl = crl.substring(crl.lastIndexOf(httpFlag));
                crlUrl = crl;
                return crlUrl;
            }
        }
        return crlUrl;
    }

}
