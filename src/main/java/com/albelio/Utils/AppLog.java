/*
 * Thin static pass-throughs to android.util.Log at error and info levels.
 */
package com.albelio.Utils;

import android.util.Log;

public class AppLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
