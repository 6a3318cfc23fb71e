/*
 * Writes one debug message to the Android log under the tag "Test".
 */
package com.selvotec.whoiscaller.utils;

import android.util.Log;

/**
 * The app's one logging call.
 */
public class Test {

    public static void log(String message) {
        Log.d("Test", message);
    }
}
