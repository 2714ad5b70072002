/*
 * Calls VelverelActivity's static bridge methods on the activity that StartedApp provides and
 * checks each effect through Robolectric shadows. Each test first sets any shadow state the call
 * reads, such as memory or the active network, then calls, then reads the result back from started
 * intents, the clipboard, window flags, the vibrator, views or the log.
 */
package com.calbezo.heroesbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velverel.lib.VelverelActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;

public class ActivityCallsTest extends StartedApp {

    @Test
    public void deviceInfoHasFreshMemoryFiguresAndSetValues() throws Exception {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4096L << 20 is 4096 MiB in bytes; the assertions expect 4096 and 1024 back, so
        // getDeviceInfo reports memory in MiB.
        memoryInfo.totalMem = 4096L << 20;
        memoryInfo.availMem = 1024L << 20;
        // The figures are set on the shadow just before getDeviceInfo, so the test passes only if
        // they are read at call time rather than at start.
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);
        // A key set here appears as its own field in the device-info JSON.
        VelverelActivity.setDeviceInfo("server", "eu-1");
        JSONObject info = new JSONObject(VelverelActivity.getDeviceInfo());
        assertEquals(4096, info.getLong("totalMemory"));
        assertEquals(1024, info.getLong("availableMemory"));
        assertEquals("eu-1", info.getString("server"));
    }

    @Test
    public void openUrlViewsItAndIgnoresNotification() {
        // The string "notification" starts no activity, while a real URL is opened as an
        // ACTION_VIEW intent.
        VelverelActivity.openURL("notification");
        assertNull(shadowOf(activity).getNextStartedActivity());
        VelverelActivity.openURL("https://example.com/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }

    @Test
    public void pasteBoardStringFillsTheClipboard() {
        VelverelActivity.pasteBoardString("invite-42");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sendEmailOpensAChooserForMail() {
        VelverelActivity.sendEmail("help@example.com", "Bug", "It broke");
        // The mail intent arrives wrapped in a chooser, so its mailto address, subject and text
        // are read from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Select an email app", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deviceBrandIsTheBuildBrand() {
        assertEquals(Build.BRAND, VelverelActivity.getDeviceBrand());
    }

    @Test
    public void keepAwakenSetsAndClearsTheScreenFlag() {
        VelverelActivity.keepAwaken(true);
        assertTrue(keepsScreenOn());
        VelverelActivity.keepAwaken(false);
        // The second call must clear FLAG_KEEP_SCREEN_ON, not merely leave it as it was.
        assertTrue(!keepsScreenOn());
    }

    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void shakeTimeVibrates() {
        VelverelActivity.shakeTime(300);
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE));
        // The duration passed in milliseconds reaches the vibrator unchanged.
        assertEquals(300, vibrator.getMilliseconds());
    }

    @Test
    public void checkNetworkStateTellsNoneMobileAndWifi() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // No active network gives 0, a mobile network 1 and Wi-Fi 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, VelverelActivity.checkNetworkState());
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        assertEquals(1, VelverelActivity.checkNetworkState());
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        assertEquals(2, VelverelActivity.checkNetworkState());
    }

    private static NetworkInfo network(int type) {
        // Builds a connected, available network of the given type with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void hideSplashHidesTheLogo() {
        // The splash is taken to be the second child of the content frame.
        View splash = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        VelverelActivity.hideSplash();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void hideVirtualButtonPublicHidesTheNavigationBar() {
        View decor = activity.getWindow().getDecorView();
        // The flags are reset to 0 first, so the assertion proves the call itself set
        // HIDE_NAVIGATION.
        decor.setSystemUiVisibility(0);
        ((VelverelActivity) activity).hideVirtualButtonPublic();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void activityResultReachesImagePicker() {
        ((VelverelActivity) activity).onActivityResult(7, Activity.RESULT_OK, null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MoYuLog");
        // Only the newest log line is checked, since startup may have logged earlier ones under
        // the same tag.
        assertEquals("ImagePicker.onActivityResult 7 -1", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void showLocalRateWithoutPlayStoreShowsNothing() {
        VelverelActivity.showLocalRate();
        // Idling the main looper runs any UI work the call posted; with no Play Store, nothing is
        // started and no dialog appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
