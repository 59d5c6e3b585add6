/*
 * Calls TimeAlarm.onReceive directly with hand-built intents, then reads back the notification
 * posted under id 1 from Robolectric's shadow NotificationManager. Title and text come from the
 * notificationHeading and notificationmessage extras, the notification auto-cancels, and if either
 * extra is missing both fall back to fixed defaults.
 */
package math.workout.math.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeAlarmTest {

    private Notification receive(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        new TimeAlarm().onReceive(context, intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the only id looked up, so onReceive must post under it for either test to find
        // the notification.
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void postsNotificationOneWithTheExtrasHeadingAndMessage() {
        Notification n = receive(new Intent().putExtra("notificationHeading", "Come back")
                .putExtra("notificationmessage", "Your brain misses maths"));
        assertEquals("Come back", shadowOf(n).getContentTitle().toString());
        assertEquals("Your brain misses maths", shadowOf(n).getContentText().toString());
        // Masking the flags compares only the auto-cancel bit, whatever other flags the builder
        // set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
    }

    @Test
    public void aMissingExtraGivesBothDefaults() {
        // Only the heading is given, yet the expected title is the default as well: one missing
        // extra replaces both texts.
        Notification n = receive(new Intent().putExtra("notificationHeading", "Only a heading"));
        assertEquals("Welcome Back !", shadowOf(n).getContentTitle().toString());
        assertEquals("Lets Play Maths Games", shadowOf(n).getContentText().toString());
    }
}
