/*
 * Protects strings in two ways: by RSA, using a key pair kept in the Android keystore under
 * KEYALIAS, and by Triple DES in CBC mode, using the fixed secretKey and IV. The two RSA ciphers
 * are built lazily and cached in the private fields. The first use creates the keystore key pair
 * if it is missing. encode and decode drop a cached cipher after it fails, so the next call builds
 * it again. verifyEncode and desDecode create a fresh Triple DES cipher on each call, and each
 * undoes the other.
 */
package com.rentedex.comi.common.safe

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.rentedex.comi.common.utils.tryCatch
import java.nio.charset.Charset
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Base64
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec
import javax.crypto.spec.IvParameterSpec

private const val secretKey = "YOUR_DESEDE_KEY_PLACEHOLDER"

private const val KEYALIAS = "m5Key"

/**
 * Cached RSA ciphers; they stay null until the key entry loads, and are reset to null after a
 * failed encode or decode.
 */
private var encodeCipher: Cipher? = null
private var decodeCipher: Cipher? = null
/**
 * 使用rsa进行本地加密
 * */

private fun buildkey() {
    // The key pair is created inside the keystore, so the private key is used through this
    // provider and not held as bytes here.
    val kpg: KeyPairGenerator = KeyPairGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_RSA,
        "AndroidKeyStore"
    )

    val start: Calendar = Calendar.getInstance()
    val end: Calendar = Calendar.getInstance()
    // Certificate validity runs from now until 999 years ahead.
    end.add(Calendar.YEAR, 999)
    val builder: KeyGenParameterSpec.Builder =  KeyGenParameterSpec.Builder(
        KEYALIAS,
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
    )
        .setDigests(KeyProperties.DIGEST_SHA512).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        .setCertificateNotBefore(start.time).setCertificateNotAfter(end.time)
    kpg.initialize(
        builder.build()
    )
    kpg.generateKeyPair()
}

private fun getEncodeCipher(): Cipher? {
    if (encodeCipher == null){
        tryCatch {
            val ks: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            ks.load(null)
            // The first call on a device creates the key pair under KEYALIAS.
            if (!ks.containsAlias(KEYALIAS)) {
                buildkey()
            }
            val entry: KeyStore.Entry? = (ks.getEntry(KEYALIAS, null))
            // Without a private key entry the cipher stays null; encode then hits the null
            // assertion and returns "".
            if (entry !is KeyStore.PrivateKeyEntry) {
                return@tryCatch
            }
            encodeCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            // Encryption needs only the certificate's public key; decryption below uses the
            // private key.
            encodeCipher?.init(Cipher.ENCRYPT_MODE, entry.certificate.publicKey)
        }
    }
    return encodeCipher
}

private fun getDecodeCipher(): Cipher? {
    if (decodeCipher == null){
        tryCatch {
            val ks: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            ks.load(null)
            if (!ks.containsAlias(KEYALIAS)) {
                buildkey()
            }
            val entry: KeyStore.Entry? = (ks.getEntry(KEYALIAS, null))
            if (entry !is KeyStore.PrivateKeyEntry) {
                return@tryCatch
            }
            decodeCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            decodeCipher?.init(Cipher.DECRYPT_MODE,entry.privateKey)
        }
    }
    return decodeCipher
}

 fun String.verifyEncode():String{
     if ("" == this) { return "" }
     // Uses the same key and IV as desDecode, so desDecode returns this method's Base64 output to
     // the original text.
     try { val Key = SecretKeyFactory.getInstance("desede").generateSecret(DESedeKeySpec(secretKey.toByteArray()))
         val cipher = Cipher.getInstance("desede/CBC/PKCS5Padding")
         cipher.init(Cipher.ENCRYPT_MODE, Key, IvParameterSpec("01234567".toByteArray()))
         val encryText = cipher.doFinal(this.toByteArray(Charset.forName("UTF-8")))
         return String(Base64.getEncoder().encode(encryText)) }
     catch (e: Exception) { throw Exception(e.localizedMessage) }
}

@Synchronized
fun String.encode(cipher: Cipher? = getEncodeCipher(),onCatch:((e:Exception)->Unit)?= null):String{
    return if (isBlank()){
        ""
    }else{
        try {
            Base64.getEncoder().encodeToString(cipher!!.doFinal(toByteArray()))
        } catch (e: Exception) {
            // Only the cached cipher is dropped; a cipher passed in by the caller is left alone.
            if (cipher == getEncodeCipher()){
                encodeCipher = null
            }
            onCatch?.invoke(e)
            ""
        }
    }
}

@Synchronized
fun String.decode(cipher: Cipher? = getDecodeCipher(),onCatch:((e:Exception)->Unit)?= null):String{
    return if (isBlank()){ "" }
    else{ try {
        // Input is Base64 text from encode; it is decoded first, then decrypted with the private
        // key.
        String(cipher!!.doFinal(Base64.getDecoder().decode(this)))
    } catch (e: Exception) {
        if (cipher == getDecodeCipher()){
            decodeCipher = null
        }
        onCatch?.invoke(e)
        // On failure decode returns the input unchanged, whereas encode returns "".
        this
    }
    }
}

/**
 * des 还原加密方法
 * */
 fun String.desDecode(): String{
    try { // 获取加密对象
        // The empty string returns "" and does not touch the cipher.
        if (length == 0) return ""
        val Key = SecretKeyFactory.getInstance("desede").generateSecret(DESedeKeySpec(secretKey.toByteArray()))
        val cipher = Cipher.getInstance("desede/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, Key, IvParameterSpec("01234567".toByteArray()))
        val bytes =cipher.doFinal(Base64.getDecoder().decode(this))
        return String(bytes, Charset.forName("UTF-8")) }
     catch (e: Exception) { throw Exception(e.localizedMessage) }
}
