package com.velverel.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StaticUtil {

    public interface ZbPermissionCallback {
        void permissionSuccess(int requestCode);

        void permissionFail(int requestCode);
    }

    private static final Map<Integer, ZbPermissionCallback> sPermissionCallbacks = new HashMap<Integer, ZbPermissionCallback>();

    /**
     * The system's Android id, or null where there is none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A random UUID made once and kept in the app's preferences, so it stays the same across starts.
     */
    public static String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("static_util", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public static int indexOfObject(String[] array, String object) {
        return Arrays.asList(array).indexOf(object);
    }

    /**
     * Succeeds at once when every permission is granted; else asks Android, and the answer reaches
     * the callback through onRequestPermissionsResult.
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode, ZbPermissionCallback callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                sPermissionCallbacks.put(requestCode, callback);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        callback.permissionSuccess(requestCode);
    }

    /**
     * Success only when the request came back with every permission granted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZbPermissionCallback callback = sPermissionCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionSuccess(requestCode);
        } else {
            callback.permissionFail(requestCode);
        }
    }
}
