/*
 * Static helpers that look up installed packages through the application context, hash text to MD5
 * hex, compare the platform version with KitKat and ask ActivityManager whether a service class is
 * running. They need RemindersApp.onCreate to have run, except md5 and isKitkatOrLower. Failures
 * to find a package come back as null.
 */
package com.elsania.memoreminders.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elsania.memoreminders.RemindersApp;
import com.elsania.memoreminders.model.AppInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * Null when the package is not installed.
     */
    public static AppInfo getAppInfo(String packageName) {
        try {
            return new AppInfo(RemindersApp.getAppContext().getPackageManager()
                    .getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Lower-case hex, 32 characters.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as a positive number; %032x puts back leading
            // zeros. For example, a digest starting with byte 0x0a would otherwise print only 31
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for API 19 and below.
     */
    public static boolean isKitkatOrLower() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) RemindersApp.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the platform reports. The match is by
        // fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
