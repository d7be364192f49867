/*
 * Feeds MyFirebaseMessagingService two messages and checks the notification it posts for each.
 * When a message carries a notification part, its title and body become the notification's, the
 * color is #509D00, and a tap opens a store page through a view intent. When it carries none, one
 * notification with the same store link is still posted.
 */
package com.elnemex.talha.spinforcash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.elnemex.talha.spinforcash.firebase.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messageBecomesNotificationOpeningTheStore() {
        // setupService creates the service and runs onCreate, so it has a Context for the
        // notification manager.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("sender-1", Collections.singletonMap("deal", "42"),
                new RemoteMessage.Notification("New deal", "Spin again today")));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New deal", shadowOf(notification).getContentTitle().toString());
        assertEquals("Spin again today", shadowOf(notification).getContentText().toString());
        assertEquals(Color.parseColor("#509D00"), notification.color);
        // getSavedIntent reads back the intent that the PendingIntent was built from.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=app.deals.dealsapp", opened.getDataString());

        // cancelAll empties the manager, so the count below covers only the second message.
        manager.cancelAll();
        // A message with a null notification part must not throw and must still post one
        // notification.
        service.onMessageReceived(new RemoteMessage("sender-1", Collections.singletonMap("deal", "43"), null));
        assertEquals(1, shadowOf(manager).size());
        assertEquals("market://details?id=app.deals.dealsapp",
                shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent().getDataString());
    }
}
