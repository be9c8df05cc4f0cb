/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android Keystore under one alias,
 * Base64-wrapping the ciphertext. Each cipher is built on first use, creating the key pair when
 * the alias is missing, and cached in a file-level variable. A failure with the cached cipher
 * clears it, so the next call builds it again. Both extension functions are synchronized on the
 * same file-level lock. On failure they return the input unchanged.
 */
package com.rentedex.common.safe

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.rentedex.common.utils.tryCatch
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Base64
import java.util.Calendar
import javax.crypto.Cipher

private const val KEY_ALIAS = "m5Key"

private var encryptCipher: Cipher? = null
private var decryptCipher: Cipher? = null

private fun createKeyPair() {
    val kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
    val start = Calendar.getInstance()
    val end = Calendar.getInstance()
    end.add(Calendar.YEAR, 999)
    // The padding allowed here must match the "RSA/ECB/PKCS1Padding" transformation used by both
    // ciphers, because the Keystore only lets the key be used with the paddings it was created
    // with.
    kpg.initialize(KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT)
            .setDigests(KeyProperties.DIGEST_SHA512)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .setCertificateNotBefore(start.time)
            .setCertificateNotAfter(end.time)
            .build())

    kpg.generateKeyPair()
}

private fun initDecryptCipher() {
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    // A Keystore must be loaded before it can be read; the Android Keystore takes no input stream,
    // so null is passed.
    keyStore.load(null)
    if (!keyStore.containsAlias(KEY_ALIAS)) {
        createKeyPair()
    }
    // If the entry is not a private-key entry, decryptCipher stays null and callers see a null
    // cipher.
    keyStore.getEntry(KEY_ALIAS, null).also {
        if (it is KeyStore.PrivateKeyEntry) {
            decryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            decryptCipher!!.init(Cipher.DECRYPT_MODE, it.privateKey)
        }
    }
}

private fun initEncryptCipher() {
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.load(null)
    if (!keyStore.containsAlias(KEY_ALIAS)) {
        createKeyPair()
    }
    keyStore.getEntry(KEY_ALIAS, null).also {
        if (it is KeyStore.PrivateKeyEntry) {
            encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            // Encryption uses the public key from the entry's certificate, and decryption uses the
            // private key, so data encrypted here can only be read back through initDecryptCipher.
            encryptCipher!!.init(Cipher.ENCRYPT_MODE, it.certificate.publicKey)
        }
    }
}

/**
 * Returns the cached cipher, or runs the initializer through tryCatch and then returns whatever
 * was stored, which may still be null.
 */
private fun getDecryptCipher(): Cipher? = decryptCipher ?: tryCatch(::initDecryptCipher).let { decryptCipher }

private fun getEncryptCipher(): Cipher? = encryptCipher ?: tryCatch(::initEncryptCipher).let { encryptCipher }

@Synchronized
fun String.decode(cipher: Cipher? = getDecryptCipher(), onFailure: ((e: Exception) -> Unit)? = null): String {
    if (isBlank()) return ""
    return try {
        // A null cipher throws at the !! and ends up in the catch below like any other failure.
        cipher!!.doFinal(Base64.getDecoder().decode(this)).let { String(it) }
    } catch (e: Exception) {
        // The cache is cleared only when the failing cipher is the cached one, so a cipher passed
        // in by the caller leaves the cache alone.
        if (cipher == getDecryptCipher())decryptCipher = null
        onFailure?.invoke(e)
        // Failure returns the input as is, so without onFailure a caller cannot tell a failed call
        // from a real result.
        this
    }
}

@Synchronized
fun String.encode(cipher: Cipher? = getEncryptCipher(), onFailure: ((e: Exception) -> Unit)? = null): String {
    if (isBlank()) return ""
    return try {
        Base64.getEncoder().encodeToString(cipher!!.doFinal(toByteArray()))
    } catch (e: Exception) {
        if (cipher == getEncryptCipher())encryptCipher = null
        onFailure?.invoke(e)
        this
    }
}
