package com.drabetro.cloud.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key storage that decrypts values from encrypted asset files.
 * 
 * Asset files used:
 * - the secret key file (KEY_FILE_NAME)
 * - config/mob_cfg.enc (MOB app key and secret)
 */
public class SecureKeyStorage {
    
    private static final String TAG = "SecureKeyStorage";
    private static final String KEY_FILE_NAME = "config/app_cfg_huoerguosi.enc";
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final int KEY_LENGTH = 16; // 128 bits
    private static final int IV_LENGTH = 16; // 128 bits
    private static final String KEY_ALGORITHM = "AES";
    
    // Cache decrypted secret key to avoid repeated decryption
    private static volatile String cachedSecretKey = null;
    private static volatile String cachedMobAppKey = null;
    private static volatile String cachedMobAppSecret = null;
    
    /**
     * Derive decryption key from the first 16 bytes of the SHA-256 hash of a seed.
     * 
     * @param seed Seed string for deriving the key
     * @return Decryption key bytes
     */
    private static byte[] deriveDecryptionKey(String seed) {
        try {
            byte[] seedBytes = seed.getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(seedBytes);
            
            byte[] key = new byte[KEY_LENGTH];
            System.arraycopy(hash, 0, key, 0, KEY_LENGTH);
            return key;
        } catch (Exception e) {
            Log.e(TAG, "Failed to derive decryption key", e);
            return new byte[KEY_LENGTH];
        }
    }
    
    /**
     * Decrypt data using AES/CBC/PKCS5Padding.
     * 
     * @param encryptedData Encrypted data
     * @param key Decryption key
     * @param iv Initialization vector
     * @return Decrypted data
     * @throws Exception If decryption fails
     */
    private static byte[] decrypt(byte[] encryptedData, byte[] key, byte[] iv) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key, KEY_ALGORITHM);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        return cipher.doFinal(encryptedData);
    }
    
    /**
     * Read encrypted asset file from assets directory.
     * 
     * @param context Application context
     * @param assetPath Relative path within assets directory
     * @return Encrypted data bytes
     */
    private static byte[] readEncryptedFile(Context context, String assetPath) {
        try {
            // Returns null on any read error. Callers treat null the same as a file shorter than
            // the IV.
            InputStream is = context.getAssets().open(assetPath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return buffer;
        } catch (Exception e) {
            Log.e(TAG, "Failed to read asset file: " + assetPath, e);
            return null;
        }
    }
    
    /**
     * Clear cached decrypted values from memory.
     */
    public static synchronized void clearCache() {
        // Each getter re-reads and decrypts its asset on its next call.
        cachedSecretKey = null;
        cachedMobAppKey = null;
        cachedMobAppSecret = null;
    }
    
    /**
     * Gets the decrypted MOB app secret from encrypted asset file, with caching.
     * 
     * @param context Application context
     * @return Decrypted MOB app secret string
     */
    public static synchronized String getDecryptedMobAppSecret(Context context) {
        // Only successful results are cached. After a failure this returns "" and tries again on
        // the next call.
        if (cachedMobAppSecret != null) {
            return cachedMobAppSecret;
        }
        
        // Decrypt both mob app key and secret in one go
        loadMobKeys(context);
        return cachedMobAppSecret != null ? cachedMobAppSecret : "";
    }
    
    /**
     * Gets the decrypted MOB app key from encrypted asset file, with caching.
     * 
     * @param context Application context
     * @return Decrypted MOB app key string
     */
    public static synchronized String getDecryptedMobAppKey(Context context) {
        if (cachedMobAppKey != null) {
            return cachedMobAppKey;
        }
        
        // Decrypt both mob app key and secret in one go
        loadMobKeys(context);
        return cachedMobAppKey != null ? cachedMobAppKey : "";
    }
    
    /**
     * Gets the decrypted secret key value from encrypted asset file.
     * 
     * File format: [IV (16 bytes)][Encrypted Data][PKCS5 Padding]
     * 
     * @param context Application context
     * @return Decrypted secret key string
     */
    public static synchronized String getDecryptedSecretKey(Context context) {
        if (cachedSecretKey != null) {
            return cachedSecretKey;
        }
        
        try {
            // Read encrypted file from assets
            byte[] encryptedFile = readEncryptedFile(context, KEY_FILE_NAME);
            // The file must hold at least the 16-byte IV. Everything after the IV is ciphertext.
            if (encryptedFile == null || encryptedFile.length < IV_LENGTH) {
                Log.e(TAG, "Failed to read encrypted key file: " + KEY_FILE_NAME);
                return "";
            }
            
            // Extract IV from the beginning of file
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(encryptedFile, 0, iv, 0, IV_LENGTH);
            
            // Extract encrypted data
            int encryptedDataLength = encryptedFile.length - IV_LENGTH;
            byte[] encryptedData = new byte[encryptedDataLength];
            System.arraycopy(encryptedFile, IV_LENGTH, encryptedData, 0, encryptedDataLength);
            
            // Derive decryption key
            String keySeed = "YOUR_APP_CFG_KEY_SEED";
            byte[] decryptionKey = deriveDecryptionKey(keySeed);
            
            // Decrypt the data
            byte[] decryptedKey = decrypt(encryptedData, decryptionKey, iv);
            
            // Convert to string
            cachedSecretKey = new String(decryptedKey, "UTF-8");
            return cachedSecretKey;
        } catch (Exception e) {
            Log.e(TAG, "Failed to decrypt secret key", e);
            return "";
        }
    }
    
    /**
     * Loads and decrypts MOB keys from mob_cfg.enc file.
     * Decrypts once and caches both keys.
     * 
     * File format: [IV (16 bytes)][Encrypted Data: k1 || k2][PKCS5 Padding]
     * 
     * @param context Application context
     */
    private static synchronized void loadMobKeys(Context context) {
        // The key and secret are always set together, so one populated pair means there is nothing
        // to load.
        if (cachedMobAppKey != null && cachedMobAppSecret != null) {
            return;
        }
        
        try {
            // Read encrypted file from assets
            byte[] encryptedFile = readEncryptedFile(context, "config/mob_cfg.enc");
            if (encryptedFile == null || encryptedFile.length < IV_LENGTH) {
                Log.e(TAG, "Failed to read config file: config/mob_cfg.enc");
                return;
            }
            
            // Extract IV from the beginning of file
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(encryptedFile, 0, iv, 0, IV_LENGTH);
            
            // Extract encrypted data
            int encryptedDataLength = encryptedFile.length - IV_LENGTH;
            byte[] encryptedData = new byte[encryptedDataLength];
            System.arraycopy(encryptedFile, IV_LENGTH, encryptedData, 0, encryptedDataLength);
            
            // Derive decryption key
            String keySeed = "YOUR_MOB_CFG_KEY_SEED";
            byte[] decryptionKey = deriveDecryptionKey(keySeed);
            
            // Decrypt the data
            byte[] decryptedData = decrypt(encryptedData, decryptionKey, iv);
            
            // Split into two keys using separator "||"
            String dataStr = new String(decryptedData, "UTF-8");
            // Splits on a literal "||". Parts after the second are ignored. String.split drops
            // trailing empty strings, so "abc||" gives one part and nothing is cached.
            String[] keys = dataStr.split("\\|\\|");
            if (keys.length >= 2) {
                cachedMobAppKey = keys[0];
                cachedMobAppSecret = keys[1];
                // Only the lengths are logged, never the values.
                Log.d(TAG, "MOB keys loaded successfully - k1 length: " + cachedMobAppKey.length() 
                    + ", k2 length: " + cachedMobAppSecret.length());
            } else {
                Log.e(TAG, "Invalid data format, expected 2 parts but got: " + keys.length);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to decrypt mob keys", e);
        }
    }
}
