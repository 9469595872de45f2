/*
 * Decrypts Base64 text with DES in ECB mode with PKCS5 padding under the given key; a wrong key or
 * bad padding makes doFinal throw.
 */
package com.lanredor.arktrader.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey

/** DES with the given key: decrypts Base64 text. */
class DesEncrypter(private val key: SecretKey) {
    fun decryptBase64(text: String): String {
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key)
        return String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
