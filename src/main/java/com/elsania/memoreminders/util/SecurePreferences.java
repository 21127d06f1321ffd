/*
 * Wraps a private SharedPreferences file. Keys are stored as Base64 SHA-256 hashes; values are
 * stored as a random IV followed by AES/CBC ciphertext, in Base64. Ints and booleans go through
 * their string form. Writes go through the inner Editor and are saved only by commit. Reads
 * decrypt, and any value that fails to decode or decrypt comes back as the caller's default.
 */
package com.elsania.memoreminders.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A private SharedPreferences file whose keys are stored hashed and whose values are stored
 * AES-encrypted with a key bound to this app on this device. A value that can't be decrypted
 * reads as the default.
 */
public class SecurePreferences {

    private static final String PREFS_FILE = SecurePreferences.class.getSimpleName();
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * One AES block. It is stored in front of each value's ciphertext.
     */
    private static final int IV_LENGTH = 16;

    private final SharedPreferences mPrefs;
    private final SecretKeySpec mKey;

    /**
     * The key is the first 16 bytes of SHA-256 over the package name followed by ANDROID_ID, which
     * gives an AES-128 key. A different ANDROID_ID gives a different key, so values written before
     * no longer decrypt and read as defaults.
     */
    public SecurePreferences(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mKey = new SecretKeySpec(Arrays.copyOf(sha256(context.getPackageName() + deviceId), 16), "AES");
    }

    public Editor edit() {
        return new Editor(mPrefs.edit());
    }

    public String getString(String key, String def) {
        // The key is hashed the same way as in putString, so lookups match the stored names.
        String value = decrypt(mPrefs.getString(hashKey(key), null));
        return value != null ? value : def;
    }

    /**
     * Non-numeric text, such as a value written with putString, reads as def.
     */
    public int getInt(String key, int def) {
        String value = getString(key, null);
        try {
            return value != null ? Integer.parseInt(value) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        String value = getString(key, null);
        // Boolean.parseBoolean gives false for any text other than "true" in any case, so only a
        // missing or undecryptable value yields def.
        return value != null ? Boolean.parseBoolean(value) : def;
    }

    /**
     * Each put encrypts at once with a fresh IV; nothing reaches the file until commit.
     */
    public class Editor {
        private final SharedPreferences.Editor mEditor;

        private Editor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public Editor putString(String key, String value) {
            // value must not be null, because encrypt calls getBytes on it.
            mEditor.putString(hashKey(key), encrypt(value));
            return this;
        }

        public Editor putInt(String key, int value) {
            return putString(key, String.valueOf(value));
        }

        public Editor putBoolean(String key, boolean value) {
            return putString(key, String.valueOf(value));
        }

        /**
         * Synchronous write; returns false if the file could not be saved.
         */
        public boolean commit() {
            return mEditor.commit();
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * SHA-256 gives 32 bytes, which Base64 turns into 44 characters, so stored names have a fixed
     * length whatever the key's length.
     */
    private static String hashKey(String key) {
        return Base64.encodeToString(sha256(key), Base64.NO_WRAP);
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV for every write, so the same value stored twice gives different
            // text.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout is IV, then ciphertext. For "true", 4 bytes pad to one 16-byte block, the
            // stored array is 16 + 16 = 32 bytes and the Base64 is 44 characters.
            byte[] stored = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 bytes are read back as the IV. Input shorter than that makes
            // IvParameterSpec throw IllegalArgumentException, which is caught below.
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(bytes, 0, IV_LENGTH));
            // The ciphertext is everything after the IV; a length that isn't a whole number of
            // blocks, or bad padding, throws a GeneralSecurityException.
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Bad Base64 also throws IllegalArgumentException. Every failure reads as absent, and
            // callers then return their default.
            return null;
        }
    }
}
