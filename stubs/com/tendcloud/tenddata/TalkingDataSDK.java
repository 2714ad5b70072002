// Stand-in for the TalkingData SDK, which no registry serves: each call is logged with its values
// under the tag TalkingDataSDK, so what the app reports can be read. Nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Each method only logs its arguments under TAG and returns; nothing is sent. onEvent copies the
 * extras into a TreeMap so that keys print in sorted order.
 */
public class TalkingDataSDK {
    private static final String TAG = "TalkingDataSDK";

    public static void initSDK(Context context, String appId, String channelId, String custom) {
        Log.i(TAG, "initSDK " + appId + " " + channelId + " " + custom);
    }

    public static void startA(Context context) {
        Log.i(TAG, "startA");
    }

    public static void setReportUncaughtExceptions(boolean report) {
        Log.i(TAG, "setReportUncaughtExceptions " + report);
    }

    public static void getOAID(Context context) {
        Log.i(TAG, "getOAID");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onRegister(String uid, TalkingDataProfile profile, String invitationCode) {
        Log.i(TAG, "onRegister " + uid + " " + profile + " " + invitationCode);
    }

    public static void onLogin(String uid, TalkingDataProfile profile) {
        Log.i(TAG, "onLogin " + uid + " " + profile);
    }

    public static void onEvent(Context context, String eventId, double value, Map<String, Object> extras) {
        Log.i(TAG, "onEvent " + eventId + " " + value + " " + new TreeMap<String, Object>(extras));
    }

    public static void onLevelPass(String uid, String levelId) {
        Log.i(TAG, "onLevelPass " + uid + " " + levelId);
    }
}
