/*
 * Logging facade whose methods all have empty bodies, so every call, exception reports included,
 * produces no output.
 */
package com.elsania.memoreminders.util;

/**
 * Log wrapper
 */

public class L {

    /**
     * Both flags are compile-time false constants.
     */
    public static final boolean DEBUG = false;
    public static final boolean SHOW_LOCATION = false;

    /**
     * Returns false for any level, so any check against it fails.
     */
    public static boolean isLoggable(int level) {
        return false;
    }

    public static void d(String m) {
    }

    /**
     * Used by LauncherService to report intent errors, which are therefore dropped.
     */
    public static void e(Throwable ex, String m) {
    }

    public static void v(String tag, String m) {
    }

    public static void v(String tag, String m, Object... args) {
    }

    public static void d(String tag, String m) {
    }

    public static void d(String tag, String m, Object... args) {
    }

    public static void d(String tag, Throwable t, String m, Object... args) {
    }

    public static void i(String tag, String m) {
    }

    public static void i(String tag, String m, Object... args) {
    }

    public static void w(String tag, String m, Object... args) {
    }

    public static void w(String tag, Throwable t, String m, Object... args) {
    }

    public static void e(String tag, Throwable t, String m) {
    }


}
