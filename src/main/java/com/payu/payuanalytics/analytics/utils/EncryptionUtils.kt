package com.payu.payuanalytics.analytics.utils

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object EncryptionUtils {
    // Constants for AES-GCM encryption
    const val PAYU_ENCRYPTION_KEY_GCM = "payu_encryption_key_gcm"
    const val PAYU_AES_GCM_NO_PADDING = "AES/GCM/NoPadding"
    /**
     * These are mutable; changing either breaks decryption of data written with the old values.
     */
    var GCM_IV_LENGTH = 12 // 12 bytes for GCM mode
    var GCM_TAG_LENGTH = 128 // 128 bits GCM tag

    /**
     * Static method to encrypt data using AES-GCM
     * @param context Application context
     * @param data Input data string to encrypt
     * @return Base64 encoded encrypted data (IV + ciphertext + tag)
     */
    @JvmStatic
    fun encrypt(context: Context?, data: String): String {
        try {
            val secretKey = getSecretKey(context)
            if (secretKey == null) {
                Log.e("EncryptionUtils", "Failed to get secret key")
                // On any failure the plaintext is returned unchanged, so callers cannot tell
                // encrypted from unencrypted output by the return value alone.
                return data
            }

            // Creating Cipher instance with AES/GCM/NoPadding transformation
            val cipher = Cipher.getInstance(PAYU_AES_GCM_NO_PADDING)
            // Initializing cipher with ENCRYPT_MODE and SecretKey
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)

            // Getting IV from the cipher
            val iv = cipher.iv

            // Perform encryption on data
            val dataBytes = data.toByteArray(StandardCharsets.UTF_8)
            // doFinal appends the 16-byte GCM tag to the ciphertext, so output is IV (12) +
            // plaintext length + 16 bytes; decrypt relies on exactly this layout.
            val ciphertext = cipher.doFinal(dataBytes)

            // Concatenating IV and ciphertext
            val combinedData = ByteArray(iv.size + ciphertext.size)
            System.arraycopy(iv, 0, combinedData, 0, iv.size)
            System.arraycopy(ciphertext, 0, combinedData, iv.size, ciphertext.size)

            // Encoding the combined data without line wrapping
            return Base64.encodeToString(combinedData, Base64.NO_WRAP)

        } catch (e: Exception) {
            Log.e("EncryptionUtils", "Encryption error", e)
            return data
        }
    }

    /**
     * Static method to get the secret key for encryption
     * Gets existing key or creates a new one if needed
     */
    @JvmStatic
    fun getSecretKey(context: Context?): SecretKey? {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            
            // Check if we already have a key for GCM mode
            if (keyStore.containsAlias(PAYU_ENCRYPTION_KEY_GCM)) {
                // If the alias holds something other than a secret key entry, the cast yields null
                // and a new key is generated under the same alias, replacing it.
                val secretKeyEntry = keyStore.getEntry(PAYU_ENCRYPTION_KEY_GCM, null) as? KeyStore.SecretKeyEntry
                if (secretKeyEntry != null) {
                    return secretKeyEntry.secretKey
                }
            }
            
            // If we don't have a key, create one
            val keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, 
                "AndroidKeyStore"
            )
            
            val keyGenParameterSpec = KeyGenParameterSpec.Builder(
                PAYU_ENCRYPTION_KEY_GCM,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).apply {
                setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                // Randomized encryption forbids caller-supplied IVs when encrypting, which is why
                // encrypt reads the IV back from the cipher instead of passing one.
                setRandomizedEncryptionRequired(true)
                setKeySize(256) // 256-bit key size
            }.build()
            
            keyGenerator.init(keyGenParameterSpec)
            return keyGenerator.generateKey()
            
        } catch (e: Exception) {
            Log.e("EncryptionUtils", "Error getting secret key", e)
            return null
        }
    }

    @JvmStatic
    fun createKeys(context: Context): SecretKey? {
        return try {
            // The key is made under the alias getKeys reads, so later calls find it.
            val keyGen = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore"
            )
            keyGen.init(
                KeyGenParameterSpec.Builder(
                    "PayUKeyAlias",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                ).apply {
                    setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                }.build()
            )
            keyGen.generateKey()
        } catch (ex: Exception) {
            Log.d("TAG", "createKey:Exception" + ex.localizedMessage)
            null
        }
    }

    /**
     * Static method to decrypt data that was encrypted using AES-GCM
     * @param context Application context
     * @param encryptedData Base64 encoded encrypted data (IV + ciphertext + tag)
     * @return Decrypted data as string, or the input unchanged if it is empty or decryption fails
     */
    @JvmStatic
    fun decrypt(context: Context?, encryptedData: String?): String? {
        // Null, empty or whitespace-only input is returned as is without touching the Keystore.
        if (encryptedData == null || encryptedData.trim { it <= ' ' }.isEmpty()) {
            Log.d("EncryptionUtils", "Empty encrypted data")
            return encryptedData
        }

        Log.d("EncryptionUtils", "Encrypted data: $encryptedData")
        
        try {
            val secretKey = getSecretKey(context)
            if (secretKey == null) {
                Log.d("EncryptionUtils", "Failed to get secret key for decryption")
                return encryptedData
            }

            val encryptedBytes = Base64.decode(encryptedData, Base64.NO_WRAP)
            
            // Checking if data is long enough to contain IV and tag
            if (encryptedBytes.size < GCM_IV_LENGTH + 16) {
                Log.d("EncryptionUtils", "Invalid encrypted data format: too short")
                return encryptedData
            }
            
            // Extracting IV and ciphertext
            val iv = ByteArray(GCM_IV_LENGTH)
            System.arraycopy(encryptedBytes, 0, iv, 0, iv.size)
            
            val ciphertextSize = encryptedBytes.size - GCM_IV_LENGTH
            val ciphertext = ByteArray(ciphertextSize)
            System.arraycopy(encryptedBytes, GCM_IV_LENGTH, ciphertext, 0, ciphertextSize)
            
            // Initializing cipher in GCM mode for decryption
            val cipher = Cipher.getInstance(PAYU_AES_GCM_NO_PADDING)
            // The IV length used here is fixed at GCM_IV_LENGTH; blobs written with a different IV
            // length would be split at the wrong offset and fail tag verification.
            val gcmSpec = GCMParameterSpec(GCM_TAG_LENGTH, iv)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec)
            
            // Decrypting the ciphertext
            val decryptedData = cipher.doFinal(ciphertext)
            // A wrong key or altered bytes make doFinal throw on tag mismatch, which falls through
            // to returning the input unchanged.
            return String(decryptedData, StandardCharsets.UTF_8)

        } catch (e: Exception) {
            Log.e("EncryptionUtils", "Decryption error: ${e.message}", e)
            // Returning original data on error
            return encryptedData
        }
    }

    /**
     * Static method to get or create encryption key
     * @param context Application context for accessing KeyStore
     * @return SecretKey instance or null if key creation fails
     */
    @JvmStatic
    fun getKeys(context: Context): SecretKey? {
        try {
            val alias = "PayUKeyAlias"
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // A missing alias makes getEntry return null and the cast throw, which routes to
            // createKeys.
            val entry = keyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry
            return entry.secretKey
        } catch (ex: Exception) {
            Log.d("TAG", "getKeys:Exception" + ex.localizedMessage)
            return createKeys(context)
        }
    }
}
