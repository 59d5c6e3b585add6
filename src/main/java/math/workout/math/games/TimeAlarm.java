/*
 * Handles a broadcast by posting a notification whose tap opens AndroidLauncher. The title and
 * text come from the intent's extras, with a fixed greeting pair used instead when either is
 * missing; both icons come from drawable resources.
 */
package math.workout.math.games;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class TimeAlarm extends BroadcastReceiver {

    NotificationManager notificationManager;
    /**
     * These initial values are always overwritten in onReceive() before the notification is built.
     */
    String heading = "Content Heading";
    String message = "Message";
    String ticker = " ";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        message = bundle.getString("notificationmessage");
        heading = bundle.getString("notificationHeading");

        // If only one extra is missing, both are replaced, so the title and text are always posted
        // as a matching pair.
        if (message == null || heading == null) {
            message = "Lets Play Maths Games";
            heading = "Welcome Back !";
        }

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification starts AndroidLauncher, and setAutoCancel(true) below removes
        // the notification after that tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, AndroidLauncher.class), 0);
        // Get the Image from drawable
        Resources res = context.getResources();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSmallIcon(R.drawable.notification_icon_72_72);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.notification_icon_114_114));
        notificationBuilder.setTicker(ticker);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(heading);
        notificationBuilder.setContentText(message);
        Notification notification = notificationBuilder.build();

        // The fixed id 1 makes each new alarm replace the previous notification instead of adding
        // another one.
        notificationManager.notify(1, notification);
    }
}
