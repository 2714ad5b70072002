/*
 * Handles Firebase Cloud Messaging callbacks: each incoming message is logged, and a message that
 * carries a notification part becomes a system notification whose tap opens IH2Activity. A
 * refreshed registration token is stored through VelverelActivity.setDeviceInfo under the key
 * "fireBaseToken", and auto-init is then switched on. The delete, sent and send-error callbacks
 * only pass through to the base class.
 */
package com.calbezo.heroesbang;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.velverel.lib.VelverelActivity;
import com.velverel.plugin.helper.MoYuLog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMMessagingService extends FirebaseMessagingService {

    private final static String TAG = "FCMMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "收到推送 From: " + remoteMessage.getFrom());
        // 收到数据消息
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "收到推送 Message data payload: " + remoteMessage.getData());
        }
        // 收到通知消息
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "收到通知 Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Only the body is taken from the push; the title is always the app_name string
            // resource, so a title sent in the payload is not shown.
            notification(this, getApplicationContext().getResources().getString(R.string.app_name), remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    // 更新的 Token
    @Override
    public void onNewToken(String token) {
        MoYuLog.i("FCMRefreshed token: " + token);
        // The token is stored under this key each time Firebase issues or rotates it, not only on
        // first launch.
        VelverelActivity.setDeviceInfo("fireBaseToken", token);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        MoYuLog.i("FCM----" + token);
    }

    private void notification(Context pCt, String pTitle, String pText) {
        NotificationManager notificationManager = (NotificationManager) pCt.getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, IH2Activity.class);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later, and
        // FLAG_UPDATE_CURRENT makes the fixed request code 0 reuse one PendingIntent slot instead
        // of creating a new one per push.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this.getApplicationContext(),
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // On Android 8 and later the notification is posted to channel "-1", which must already
        // exist for it to appear. The vibrate pattern alternates off and on durations in
        // milliseconds: wait 500, vibrate 500, wait 500, vibrate 500, wait 500.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext(), "-1")
                .setTicker(pTitle)
                .setSmallIcon(R.mipmap.notify_icon) //设置小图标
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_foreground)) //设置大图标
                .setContentTitle(pTitle) //标题文字
                .setAutoCancel(true) //点击后自动消失
                .setContentText(pText)//内容文字
                .setWhen(System.currentTimeMillis())//设置通知时间
                .setVibrate(new long[]{500, 500, 500, 500, 500});

        //设置通知的点击行为：启动 IH2Activity
        builder.setDefaults(Notification.DEFAULT_ALL); //设置默认声音和震动
        builder.setContentIntent(resultPendingIntent); //点击后的操作

        // The fixed id 0 means a newer push replaces the notification still on screen rather than
        // adding a second one.
        if (notificationManager != null) notificationManager.notify(0, builder.build()); //显示通知
    }
}
