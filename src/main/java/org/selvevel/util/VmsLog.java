/*
 * Writes INFO messages under one fixed tag while logging is enabled. The text goes through
 * String.format only when arguments are given, so a lone string containing % passes through
 * unchanged.
 */
package org.selvevel.util;

import android.util.Log;

public final class VmsLog {
    private static volatile boolean initialized = true;
    private static volatile boolean enabled = true;
    private static String tag = "VmsLib";

    public static void info(String text, Object... args) {
        if (enabled) {
            String message = args.length > 0 ? String.format(text, args) : text;
            Log.println(Log.INFO, tag, message);
        }
    }
}
