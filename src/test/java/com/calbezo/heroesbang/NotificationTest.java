/*
 * Covers the local-notification cycle. postNotification keeps every entry in
 * local_notification.xml, latest due first, and arms one alarm for the earliest. Firing that alarm
 * through ShadowAlarmManager runs LocalNotificationReceiver, which shows the entry and arms the
 * next. clearLocalNotification empties the store, the alarm, the pending intent and the shown
 * notifications. The helpers read that state back.
 */
package com.calbezo.heroesbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.velverel.lib.LocalNotificationReceiver;
import com.velverel.lib.VelverelActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends StartedApp {

    private SharedPreferences stored() {
        // Mode 0 is MODE_PRIVATE, the same file and mode the receiver opens.
        return activity.getSharedPreferences("local_notification.xml", 0);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private List<Notification> shown() {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Intent intentOf(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    /** Fires the pending alarm and answers the notification it shows. */
    private Notification fire() {
        // Firing delivers the broadcast, and idling the main looper lets the receiver run before
        // the first shown notification is returned.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        return shown().get(0);
    }

    @Test
    public void postedNotificationsAreStoredInDueOrderAndTheEarliestIsAlarmed() {
        long now = System.currentTimeMillis();
        // Posted at 3600, 60 and 600 s, the entries are stored latest first: n0 for the hour, n1
        // for ten minutes, n2 for the plain text. In "\tin an hour\t\tLater\t", the empty field
        // between content and title is the absent sound.
        VelverelActivity.postNotification(3600, "{\"title\":\"Later\",\"content\":\"in an hour\"}");
        VelverelActivity.postNotification(60, "plain text");
        VelverelActivity.postNotification(600, "{\"title\":\"Mid\",\"content\":\"in ten minutes\"}");
        assertEquals(3, stored().getInt("n", 0));
        assertTrue(stored().getString("n0", "").contains("\tin an hour\t\tLater\t"));
        assertTrue(stored().getString("n1", "").contains("\tin ten minutes\t\tMid\t"));
        assertTrue(stored().getString("n2", "").contains("\tplain text\t"));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // There is a single alarm, for the 60 s entry, so its time falls between now+60000 and
        // now+600000 ms.
        assertEquals(1, scheduled.size());
        assertTrue(scheduled.get(0).triggerAtTime >= now + 60000 && scheduled.get(0).triggerAtTime < now + 600000);
        assertEquals("plain text", intentOf(scheduled.get(0).operation).getStringExtra("content"));
        assertTrue(shadowOf(scheduled.get(0).operation).isImmutable());
    }

    @Test
    public void firedAlarmShowsTheNotificationAndMovesToTheNext() {
        VelverelActivity.postNotification(600, "plain later");
        // Posted at 600 s and then 60 s, the 60 s entry fires first; the count drops from 2 to 1
        // and the next alarm carries "plain later".
        VelverelActivity.postNotification(60, "{\"title\":\"Soon\",\"content\":\"come back\"}");
        Notification notification = fire();
        assertEquals("Soon", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("come back", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("-1", notification.getChannelId());
        // A tap opens IH2Activity, the class the receiver took from the "class" extra.
        assertEquals(IH2Activity.class.getName(), intentOf(notification.contentIntent).getComponent().getClassName());
        assertEquals(1, stored().getInt("n", 0));
        assertEquals("plain later", intentOf(alarms().peekNextScheduledAlarm().operation).getStringExtra("content"));
    }

    @Test
    public void lastFiredAlarmTakesTheAppNameAndLeavesNothingPending() {
        VelverelActivity.postNotification(60, "plain text");
        // Plain text has no title, so the app name is shown; the count reaches 0 and no alarm is
        // left.
        assertEquals("Heroes Bang", fire().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, stored().getInt("n", 0));
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void brokenJsonShowsAsRawText() {
        // Text that fails to parse as JSON is shown verbatim as the content.
        VelverelActivity.postNotification(60, "{not json");
        assertEquals("{not json", fire().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void delayOfMonthsIsStillInTheFuture() {
        long now = System.currentTimeMillis();
        // 90 days is 7,776,000 s; in milliseconds that is 7,776,000,000, beyond int range, so the
        // check that the alarm lands after 89 days would fail if the delay wrapped around.
        VelverelActivity.postNotification(90 * 24 * 3600, "next season");
        assertTrue(alarms().peekNextScheduledAlarm().triggerAtTime > now + 89L * 24 * 3600 * 1000);
    }

    @Test
    public void clearDropsStoredPendingAndShownNotifications() {
        VelverelActivity.postNotification(60, "first");
        VelverelActivity.postNotification(120, "second");
        fire();
        VelverelActivity.clearLocalNotification();
        assertTrue(stored().getAll().isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // This rebuilds the receiver's intent with the same component, action and request code;
        // FLAG_NO_CREATE answers null only when no such PendingIntent exists.
        Intent intent = new Intent(activity, LocalNotificationReceiver.class).setAction("lib.action.notify");
        assertNull(PendingIntent.getBroadcast(activity, 177311, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE));
        assertTrue(shown().isEmpty());
    }
}
