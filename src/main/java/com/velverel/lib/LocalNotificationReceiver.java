/*
 * Shows a local notification when its alarm broadcast arrives, then takes the entry that fired out
 * of local_notification.xml and, if one is left, arms the alarm for it. The store holds a count
 * under "n" and records "n0" to "n{count-1}", each tab-joined, kept latest first, so after the pop
 * the next due record sits at the new last index. Only one alarm is pending at a time, under
 * request code 177311, so arming again replaces it.
 */
package com.velverel.lib;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

/**
 * Shows a local notification when its alarm fires, takes it out of local_notification.xml and sets
 * the alarm for the next stored one, as VelverelActivity.postNotification does.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"lib.action.notify".equals(intent.getAction())) {
            return;
        }
        String title = intent.getStringExtra("title");
        // The activity that a tap opens comes from the "class" extra, which the rearmed intent
        // fills from the stored "localClass".
        Intent open = new Intent().setClassName(context, intent.getStringExtra("class"));
        // FLAG_UPDATE_CURRENT makes the PendingIntent under request code 0 carry this intent's
        // current extras instead of those from an earlier notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // An absent title falls back to the app name, which NotificationTest checks on a
        // plain-text entry.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "-1")
                .setSmallIcon(R.mipmap.notify_icon)
                .setContentTitle(title != null ? title : context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the due time in seconds, e.g. when=90500 ms gives id 90, so two entries due in
        // the same second replace each other; a missing "when" gives 0.
        notificationManager.notify((int) (intent.getLongExtra("when", 0) / 1000), builder.build());

        // Entries run from latest to earliest due time, so the one that fired is the last.
        SharedPreferences preferences = context.getSharedPreferences("local_notification.xml", Context.MODE_PRIVATE);
        // A count of 0 means the store was cleared, so there is nothing to pop or rearm.
        int n = preferences.getInt("n", 0);
        if (n == 0) {
            return;
        }
        // commit writes at once, e.g. n=3 removes "n2" and stores 2, so "n1" is read next.
        preferences.edit().remove("n" + (n - 1)).putInt("n", n - 1).commit();
        if (n > 1) {
            // Fields: time, content, sound, title, subject, badge; an empty one was absent.
            String[] fields = preferences.getString("n" + (n - 2), "").split("\t", -1);
            // The first field is a wall-clock time in milliseconds, handed unchanged to the
            // RTC_WAKEUP alarm.
            long when = Long.parseLong(fields[0]);
            Intent next = new Intent(context, LocalNotificationReceiver.class);
            next.setAction("lib.action.notify");
            next.putExtra("content", fields[1]);
            next.putExtra("when", when);
            next.putExtra("class", preferences.getString("localClass", null));
            next.putExtra("num", 1);
            String[] names = {"sound", "title", "subject"};
            for (int i = 0; i < names.length; i++) {
                // Only non-empty fields become extras, so a missing title reaches the fallback
                // above as null.
                if (!fields[i + 2].isEmpty()) {
                    next.putExtra(names[i], fields[i + 2]);
                }
            }
            AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getBroadcast(context, 177311, next,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // Cancelling first leaves a single pending alarm under request code 177311.
            m.cancel(pi);
            m.set(AlarmManager.RTC_WAKEUP, when, pi);
        }
    }
}
