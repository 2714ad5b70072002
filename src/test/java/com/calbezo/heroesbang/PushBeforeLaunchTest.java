/*
 * Checks that a token passed to FCMMessagingService is written into VelverelActivity's device info
 * before any activity has been created. It builds only the content providers listed in the
 * manifest, then calls the service directly and reads the token back from the device info JSON.
 */
package com.calbezo.heroesbang;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;
import com.velverel.lib.VelverelActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push service starts the process: Android starts the manifest's providers, then the service,
 * and no activity runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBeforeLaunchTest {

    @Test
    public void newTokenIsStoredWithNoActivity() throws Exception {
        // Drops FirebaseApp instances left over from earlier tests in the same JVM, so any
        // Firebase state used below comes from the providers this test sets up.
        FirebaseApp.clearInstancesForTest();
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // When the manifest declares no providers, PackageInfo.providers is null rather than an
        // empty array, so the loop runs zero times.
        for (int i = 0; providers != null && i < providers.length; i++) {
            // Robolectric creates and attaches each provider, which runs its onCreate, in the
            // order the manifest lists them.
            Robolectric.setupContentProvider(Class.forName(providers[i].name).asSubclass(ContentProvider.class));
        }
        // Robolectric creates the service before onNewToken is called on it, as Android would
        // before delivering a callback.
        Robolectric.setupService(FCMMessagingService.class).onNewToken("token-7");
        assertEquals("token-7", new JSONObject(VelverelActivity.getDeviceInfo()).getString("fireBaseToken"));
    }
}
