package com.elnemex.talha.spinforcash.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    NotificationCompat.Builder notificationBuilder;
    private static final String TAG = "MyFirebaseMsgService";
    Bitmap image;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // A data-only message has no notification payload: its notification has no title or body.
        RemoteMessage.Notification payload = remoteMessage.getNotification();
        String body = payload == null ? null : payload.getBody();
        Log.e(TAG, "Notification Message Body: " + body);
        Log.e(TAG, "FCM Data: " + remoteMessage.getData().toString());

        // Any exception while building or logging the JSON is swallowed, so the notification is
        // still sent.
        try {
            Map<String, String> params = remoteMessage.getData();
            JSONObject object = new JSONObject(params);
            Log.e("JSON_OBJECT", object.toString());


        } catch (Exception e) {
        }

        // A data-only message reaches sendNotification with both title and text null.
        String title = payload == null ? null : payload.getTitle();
        sendNotification(body,title);


    }

    private void sendNotification(String msg, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.deals.dealsapp"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A request code of its own for each notification with FLAG_ONE_SHOT: each one's intent can
        // be used once.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The notification uses the device's default notification sound rather than a sound
        // carried by the message.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder = new NotificationCompat.Builder(this)
                .setColor(Color.parseColor(getIconColor()))
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX);


        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Math.random() * 90 truncates to 0..89, for example 0.5 gives 45; posting with an id
        // already on screen replaces that notification instead of adding one.
        int nid = (int) (Math.random() * 90);
        notificationManager.notify(nid, notificationBuilder.build());


    }

    private String getIconColor() {
        boolean isLollipopOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        String iconColor;


        // Color.parseColor reads #RRGGBB or #AARRGGBB, so the pre-Lollipop value has alpha 00 and
        // is fully transparent.
        if (isLollipopOrNewer) {
            iconColor = "#509D00";
        } else {
            iconColor = "#00000000";
        }
        return iconColor;
    }

}
