/*
 * Checks what a normal launch leaves behind: the engine view with a splash image on top of it, a
 * device info JSON with a fixed set of keys, a Firebase app, and a notification channel. It also
 * checks that the device id stays stable across relaunches. Finally it checks the permission chain
 * started when notifications are off: POST_NOTIFICATIONS is requested with code 40, and only after
 * it is granted is SCHEDULE_EXACT_ALARM requested with code 50.
 */
package com.calbezo.heroesbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.FirebaseApp;
import com.velverel.lib.LuaGLSurfaceView;
import com.velverel.lib.VelverelActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends StartedApp {

    @Test
    public void startShowsEngineViewAndSplashAndGathersDeviceInfo() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child order matters: index 0 is the engine's GL view and index 1 is the splash
        // ImageView, which is drawn above it.
        assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof ImageView);
        JSONObject info = new JSONObject(VelverelActivity.getDeviceInfo());
        // Every key must be present; the assertion message names the first one missing.
        for (String key : new String[]{"deviceId", "platform", "country", "language", "model", "version", "name",
                "totalMemory", "availableMemory", "isLowMemory", "threshold", "jvmMaxMemory", "jvmUsedMemory"}) {
            assertTrue(key, info.has(key));
        }
        assertEquals("android", info.getString("platform"));
        assertEquals("Heroes Bang", info.getString("name"));
        assertNotNull(FirebaseApp.getInstance());
        // The app is expected to create its notification channel under the id "-1" during startup.
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("-1"));
    }

    @Test
    public void deviceIdStaysTheSameAcrossStarts() throws Exception {
        String first = new JSONObject(VelverelActivity.getDeviceInfo()).getString("deviceId");
        // Ends the launch made by @Before and starts a fresh activity; @After then tears down only
        // this second controller.
        finish();
        launch();
        assertEquals(first, new JSONObject(VelverelActivity.getDeviceInfo()).getString("deviceId"));
    }

    @Test
    public void notificationsOffAskPermissionThenExactAlarms() {
        ShadowActivity.PermissionsRequest request = relaunchWithNotificationsOff();
        assertEquals(40, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // The grant is made in the application shadow before the callback, so any permission check
        // the activity makes inside onRequestPermissionsResult sees it as granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(40, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(50, request.requestCode);
        assertEquals(Manifest.permission.SCHEDULE_EXACT_ALARM, request.requestedPermissions[0]);
    }

    @Test
    public void refusedNotificationPermissionAsksNothingMore() {
        ShadowActivity.PermissionsRequest request = relaunchWithNotificationsOff();
        activity.onRequestPermissionsResult(40, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The last request still carries code 40, which shows that a denial triggers no
        // exact-alarm request with code 50.
        assertEquals(40, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    private ShadowActivity.PermissionsRequest relaunchWithNotificationsOff() {
        finish();
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        launch();
        return shadowOf(activity).getLastRequestedPermission();
    }
}
