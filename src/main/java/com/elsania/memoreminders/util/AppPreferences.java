/*
 * Wraps two key-value stores behind typed getters and savers: a private SharedPreferences file for
 * plain values and a SecurePreferences instance for the secure methods. Both editors are created
 * once in the constructor and reused. Every save method puts one value and calls commit right away
 * instead of batching.
 */
package com.elsania.memoreminders.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * The file name is the class's simple name, so renaming the class points reads and writes at a
     * different, empty file.
     */
    private static final String APP_SHARED_PREFS = AppPreferences.class.getSimpleName();
    private SharedPreferences mSharedPrefs;
    private SharedPreferences.Editor mPrefsEditor;

    private SecurePreferences mSecurePrefs;
    private SecurePreferences.Editor mSecurePrefsEditor;


    public AppPreferences(Context context) {
        this.mSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        // One editor is reused for every save; SharedPreferences commit writes synchronously on
        // the calling thread.
        this.mPrefsEditor = mSharedPrefs.edit();


        mSecurePrefs = new SecurePreferences(context);
        mSecurePrefsEditor = mSecurePrefs.edit();
    }

    public String getString(String key, String def) {
        return mSharedPrefs.getString(key, def);
    }

    /**
     * An absent key yields an empty string rather than null.
     */
    public String getString(String key) {
        return mSharedPrefs.getString(key, "");
    }

    public void saveString(String key, String value) {
        mPrefsEditor.putString(key, value);
        mPrefsEditor.commit();
    }

    /**
     * Secure reads default to an empty string, like getString(key).
     */
    public String getSecureString(String key) {
        return mSecurePrefs.getString(key, "");
    }

    public String getSecureString(String key, String value) {
        return mSecurePrefs.getString(key, value);
    }

    public void saveSecureString(String key, String value) {
        mSecurePrefsEditor.putString(key, value);
        mSecurePrefsEditor.commit();
    }

    public Boolean getSecureBoolean(String key, boolean value) {
        return mSecurePrefs.getBoolean(key, value);
    }

    public void saveSecureInt(String key, int value) {
        mSecurePrefsEditor.putInt(key, value);
        mSecurePrefsEditor.commit();
    }

    public int getSecureInt(String key, int value) {
        return mSecurePrefs.getInt(key, value);
    }

    public void saveSecureBoolean(String key, Boolean value) {
        mSecurePrefsEditor.putBoolean(key, value);
        mSecurePrefsEditor.commit();
    }

    /**
     * Reading a key stored as another type, such as one saved by saveLong, throws
     * ClassCastException.
     */
    public int getInt(String key, int def) {
        return mSharedPrefs.getInt(key, def);
    }

    public void saveInt(String key, int value) {
        mPrefsEditor.putInt(key, value);
        mPrefsEditor.commit();
    }

    public long getLong(String key, long def) {
        return mSharedPrefs.getLong(key, def);
    }

    public void saveLong(String key, long value) {
        mPrefsEditor.putLong(key, value);
        mPrefsEditor.commit();
    }

    public float getFloat(String key, float def) {
        return mSharedPrefs.getFloat(key, def);
    }

    public void saveFloat(String key, float value) {
        mPrefsEditor.putFloat(key, value);
        mPrefsEditor.commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return mSharedPrefs.getBoolean(key, def);
    }

    /**
     * An absent key reads as false.
     */
    public boolean getBoolean(String key) {
        return mSharedPrefs.getBoolean(key, false);
    }

    public void saveBoolean(String key, Boolean value) {
        // A null value is unboxed for putBoolean and throws NullPointerException.
        mPrefsEditor.putBoolean(key, value);
        mPrefsEditor.commit();
    }

    private boolean isSecure(String key) {
        return key.startsWith("secure");
    }

}
