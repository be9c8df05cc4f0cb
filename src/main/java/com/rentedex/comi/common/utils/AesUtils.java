/*
 * Wraps AES in CBC mode with PKCS5 padding for byte arrays, with Base64 on the ciphertext side:
 * encrypt returns Base64 text bytes and decrypt expects them. Callers build the key and IV once
 * with getKeySpec and getIv, then pass both to each call. Data can only be decrypted with the same
 * key and IV pair that encrypted it. Any cipher or decoding failure is rethrown as an unchecked
 * RuntimeException.
 */
package com.rentedex.comi.common.utils;

import android.os.Build;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    static final String AES = "AES";
    public static final String KEY_ALGORITHM_PADDING = "AES/CBC/PKCS5Padding";

    /**
     * Returns null for an empty array rather than throwing; any other length is accepted here, and
     * a length AES rejects only fails later, inside cipher init.
     */
    public static SecretKeySpec getKeySpec(byte[] key) {
        if (key.length == 0) {
            return null;
        }
        SecretKeySpec keySpec = null;
        try {
            keySpec = new SecretKeySpec(key, "AES");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return keySpec;
    }

    public static IvParameterSpec getIv(byte[] iv) {
        if (iv.length == 0) {
            return null;
        }
        return new IvParameterSpec(iv);
    }

    //解密数据，先做 base64 解码
    public static byte[] decrypt(byte[] encryptData, SecretKeySpec keySpec, IvParameterSpec iv) {
        try {
            // Uses java.util.Base64 on API 26 and above, where that class exists, and
            // android.util.Base64 below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.Decoder decoder = Base64.getDecoder();
                encryptData = decoder.decode(encryptData);
            } else {
                encryptData = android.util.Base64.decode(encryptData, android.util.Base64.DEFAULT);
            }
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            return cipher.doFinal(encryptData);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //加密字节数组并返回base64数据
    public static byte[] encrypt(byte[] data, SecretKeySpec keySpec, IvParameterSpec iv) {
        try {
            //实例化
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM_PADDING);

            //使用密钥初始化，设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.Encoder encoder = Base64.getEncoder();
                return encoder.encode(cipher.doFinal(data));
            }
            return android.util.Base64.encode(cipher.doFinal(data), android.util.Base64.DEFAULT);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
