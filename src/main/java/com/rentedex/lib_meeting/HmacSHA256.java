/*
 * Computes an HMAC-SHA256 of a UTF-8 message under a UTF-8 key and returns it as lowercase hex.
 * encode runs the JCA Mac over the message, then bytesToHex turns each result byte into two hex
 * characters.
 */
package com.rentedex.lib_meeting;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacSHA256加密类
 */
class HmacSHA256 {
    private static final char[] DIGEST_ARRAYS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static String bytesToHex(byte[] bytes) {
        StringBuffer mDigest = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The byte is sign-extended to int before >>> 4, so & 0x0f keeps only the high nibble.
            // For example, byte 0xA3 (-93) gives 'a' here and '3' on the next line.
            mDigest.append(DIGEST_ARRAYS[(bytes[i] >>> 4) & 0x0f]);
            mDigest.append(DIGEST_ARRAYS[(bytes[i]) & 0x0f]);
        }

        return mDigest.toString();
    }

    /**
     * 根据账号参数和密钥生成HmacSHA256签名
     *
     * @param meta   账号参数
     * @param sepKey 账号密钥
     * @return HmacSHA256签名
     */
    static String encode(String meta, String sepKey) {
        final Mac sha256_HMAC;
        byte[] result;
        try {
            sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKeySpec = new SecretKeySpec(sepKey.getBytes(StandardCharsets.UTF_8),
                    "HmacSHA256");
            sha256_HMAC.init(secretKeySpec);
            result = sha256_HMAC.doFinal(meta.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // Returns null when the algorithm is unavailable or the key is rejected, so callers
            // must check for null.
            return null;
        }
        return bytesToHex(result);
    }
}
