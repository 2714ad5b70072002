/*
 * Feeds hand-built FCM bundles to FCMMessagingService while the launcher activity from StartedApp
 * is running. It then reads back whatever the service posted through Robolectric's
 * NotificationManager shadow, which records every notification. It also checks that a new token
 * reaches the device info JSON.
 */
package com.calbezo.heroesbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.velverel.lib.VelverelActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends StartedApp {

    /**
     * Each call creates a new service, so no service state carries over between messages;
     * notifications posted earlier in the same test stay in the returned list.
     */
    private List<Notification> receive(Bundle message) {
        // A sender id is required for the bundle to be accepted as an FCM message.
        message.putString("from", "123456789012");
        Robolectric.setupService(FCMMessagingService.class).onMessageReceived(new RemoteMessage(message));
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void notificationMessageIsShownUnderTheAppName() {
        Bundle message = new Bundle();
        // Setting gcm.n.e marks the bundle as carrying a notification payload, whose text is
        // gcm.n.body; no title is sent, so the app name is expected as the title.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Double gold this weekend");
        List<Notification> shown = receive(message);
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Heroes Bang", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double gold this weekend", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.notify_icon, notification.getSmallIcon().getResId());
        // Tapping the notification must open IH2Activity, which is read from the intent saved in
        // the PendingIntent's shadow.
        assertEquals(IH2Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        Bundle message = new Bundle();
        // The bundle has no gcm.n keys, so it carries data only and the service is expected to
        // post nothing.
        message.putString("event", "refresh");
        assertTrue(receive(message).isEmpty());
    }

    @Test
    public void newTokenGoesIntoTheDeviceInfo() throws Exception {
        Robolectric.setupService(FCMMessagingService.class).onNewToken("token-42");
        assertEquals("token-42", new JSONObject(VelverelActivity.getDeviceInfo()).getString("fireBaseToken"));
        // A token arriving also leaves Firebase auto-init enabled.
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
    }
}
