/*
 * Encrypts and decrypts text with AES/GCM under a named key in the Android key store. The key is
 * created on first use and requires user authentication. A caller first gets an initialised
 * cipher, then passes it to encryptData or decryptData. For decryption, the cipher is built from
 * the IV saved with the ciphertext. The ciphertext and IV are saved to shared preferences as Gson
 * JSON and read back the same way.
 */
package com.lanredor.arktrader.utils

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.google.gson.Gson
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Keeps the password for biometric login: AES/GCM with a key in the Android key store that needs
 * the user's biometric authentication, and the encrypted text in shared preferences.
 */
class CryptographyManager {
    private val keySize = 256
    private val androidKeystore = "AndroidKeyStore"
    private val transformation = "AES/GCM/NoPadding"

    fun getInitializedCipherForEncryption(keyName: String): Cipher {
        val cipher = Cipher.getInstance(transformation)
        // No IV is given, so the cipher generates a fresh one; encryptData saves it from
        // cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey(keyName))
        return cipher
    }

    fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray): Cipher {
        val cipher = Cipher.getInstance(transformation)
        // 128 is the GCM tag length in bits. The IV must be the one saved with the ciphertext, or
        // doFinal fails the tag check.
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(keyName), GCMParameterSpec(128, initializationVector))
        return cipher
    }

    fun encryptData(plaintext: String, cipher: Cipher): CiphertextWrapper =
        CiphertextWrapper(cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8)), cipher.iv)

    fun decryptData(ciphertext: ByteArray, cipher: Cipher): String =
        String(cipher.doFinal(ciphertext), Charsets.UTF_8)

    private fun getOrCreateSecretKey(keyName: String): SecretKey {
        val keyStore = KeyStore.getInstance(androidKeystore)
        // The key store must be loaded before use. An existing key under this name is returned
        // rather than replaced.
        keyStore.load(null)
        keyStore.getKey(keyName, null)?.let { return it as SecretKey }

        val spec = KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(keySize)
            .setUserAuthenticationRequired(true)
            .build()
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, androidKeystore)
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }

    fun persistCiphertextWrapperToSharedPrefs(
        ciphertextWrapper: CiphertextWrapper, context: Context, filename: String, mode: Int, prefKey: String
    ) {
        val json = Gson().toJson(ciphertextWrapper)
        context.getSharedPreferences(filename, mode).edit().putString(prefKey, json).apply()
    }

    fun getCiphertextWrapperFromSharedPrefs(
        context: Context, filename: String, mode: Int, prefKey: String
    ): CiphertextWrapper? {
        // A missing entry returns null, so callers can tell that nothing was saved under prefKey.
        val json = context.getSharedPreferences(filename, mode).getString(prefKey, null) ?: return null
        return Gson().fromJson(json, CiphertextWrapper::class.java)
    }
}
