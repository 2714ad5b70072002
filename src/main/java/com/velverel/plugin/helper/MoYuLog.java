/*
 * Writes info-level lines under the one tag "MoYuLog", which the tests read back through
 * ShadowLog.
 */
package com.velverel.plugin.helper;

import android.util.Log;

public class MoYuLog {
    private static final String TAG = "MoYuLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
