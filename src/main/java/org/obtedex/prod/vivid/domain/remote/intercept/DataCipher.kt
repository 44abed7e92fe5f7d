/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key chosen at
 * class load by the application ID. Each call returns a DataCipher instance. When any step throws,
 * data is null and errorMessage holds the exception message, so callers check errorMessage instead
 * of catching. The wire format is a 16-byte IV followed by the encrypted bytes, Base64-encoded.
 * encrypt writes this layout and decrypt reads it back.
 */
package org.obtedex.prod.vivid.domain.remote.intercept

import android.util.Base64
import org.obtedex.prod.vivid.BuildConfig
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class DataCipher private constructor(
    private val iv: String?,
    var data: String?,
    var errorMessage: String?
) {

    override fun toString(): String {
        return data ?: ""
    }

    companion object {

        /**
         * Uppercase hex digits used by bytesToHex.
         */
        private val hexChars = "0123456789ABCDEF".toCharArray()

        /**
         * Standard AES requires key length of 16/24/32 symbol that equals to 128/192/256 bits
         */
        private val secretKey = if (BuildConfig.APPLICATION_ID == "com.test.app.cleaner") "keytest16symbols" else "YOUR_16_CHAR_KEY"

        /**
         * @param plainText Source data
         */
        fun encrypt(plainText: String): DataCipher {
            var iv: String? = null
            try {
                if (!isValidKeyLength(secretKey))
                    throw Exception("Secret key's length must be 128, 192 or 256 bits")

                // Eight random bytes become sixteen hex characters, whose UTF-8 bytes form the
                // 16-byte IV that AES-CBC needs; for example, bytes 0x1F and 0xA0 give the text
                // 1FA0.
                val ivBytes = ByteArray(8)
                SecureRandom().nextBytes(ivBytes)
                iv = bytesToHex(ivBytes)
                val ivTextBytes = iv.toByteArray(Charset.forName("UTF-8"))
                val ivSpec = IvParameterSpec(ivTextBytes)

                val secretKeySpec = SecretKeySpec(secretKey.toByteArray(Charset.forName("UTF-8")), "AES")

                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec)
                val encryptedBytes = cipher.doFinal(plainText.toByteArray(Charset.forName("UTF-8")))

                // prepend the IV to ciphertext
                val output = ByteBuffer.allocate(ivTextBytes.size + encryptedBytes.size)
                // The IV goes first so that decrypt can take it from the first 16 decoded bytes.
                output.put(ivTextBytes)
                output.put(encryptedBytes)
                val cipherText = Base64.encodeToString(output.array(), Base64.DEFAULT)

                // remove line breaks from the Base64 output
                return DataCipher(iv, cipherText.replace("\n", ""), null)

            } catch (ex: Throwable) {
                ex.printStackTrace()
                // iv is already set here if the failure came after the IV was generated.
                return DataCipher(iv, null, ex.message)
            }

        }

        /**
         * @param cipherText Encrypted data to decrypt
         */
        fun decrypt(cipherText: String): DataCipher {
            try {
                if (!isValidKeyLength(secretKey))
                    throw Exception("Secret key's length must be 128, 192 or 256 bits")

                // separate the IV from the actual ciphered text
                val encodeBytes = Base64.decode(cipherText, Base64.DEFAULT)
                // Input that decodes to fewer than 16 bytes makes this throw, and the failure is
                // reported through errorMessage.
                val ivSpec = IvParameterSpec(encodeBytes, 0, 16)

                val secretKeySpec = SecretKeySpec(secretKey.toByteArray(Charset.forName("UTF-8")), "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec)

                // Only the bytes after the IV are decrypted.
                val dataBytes = cipher.doFinal(encodeBytes, 16, encodeBytes.size - 16)
                val data = String(dataBytes, Charsets.UTF_8)

                val iv = bytesToHex(ivSpec.iv)
                return DataCipher(iv, data, null)
            } catch (ex: Throwable) {
                ex.printStackTrace()
                return DataCipher(null, null, ex.message)
            }

        }

        /**
         * Lengths of 16, 24 and 32 characters give 128, 192 and 256-bit keys only when every
         * character encodes to a single UTF-8 byte.
         */
        private fun isValidKeyLength(secretKey: String): Boolean =
                (secretKey.length == 16 || secretKey.length == 24 || secretKey.length == 32)

        private fun bytesToHex(bytes: ByteArray): String {
            val result = CharArray(bytes.size * 2)
            for (j in bytes.indices) {
                // Masking with 0xFF maps the signed byte to 0..255; for example, -1 becomes 255,
                // which gives high nibble F and low nibble F.
                val v = bytes[j].toInt() and 0xFF
                result[j * 2] = hexChars[v.ushr(4)]
                result[j * 2 + 1] = hexChars[v and 0x0F]
            }
            return String(result)
        }
    }
}
