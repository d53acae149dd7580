package com.drabetro.cloud.utils;

import android.content.Context;
import android.util.Log;

/**
 * Helper that returns the secret key decrypted by SecureKeyStorage
 * from an encrypted asset file.
 */
public class SecretKeyHelper {

    private static final String TAG = "SecretKeyHelper";

    /**
     * Clear cached decrypted values from memory.
     */
    public static synchronized void clearCache() {
        // The next call to getAppSecretSign decrypts the asset again.
        SecureKeyStorage.clearCache();
    }

    /**
     * Gets the decrypted app secret sign value from encrypted asset file.
     * 
     * @param context Application context
     * @return Decrypted secret key string, or an empty string on failure
     */
    public static synchronized String getAppSecretSign(Context context) {
        try {
            String decryptedKey = SecureKeyStorage.getDecryptedSecretKey(context);
            if (decryptedKey != null && !decryptedKey.isEmpty()) {
                return decryptedKey;
            } else {
                Log.e(TAG, "Failed to decrypt secret key - returning empty string");
                return "";
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in getAppSecretSign", e);
            return "";
        }
    }
}
