// Stand-in for AndroidX's NotificationCompat (androidx.core.app.NotificationCompat), as this project calls it.
// Its Builder (f.d_2) builds a real android.app.Notification through android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class f {

    /** Stand-in for NotificationCompat.Builder. */
    public static class d_2 {

        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public d_2(Context context) {
            builder = new Notification.Builder(context);
        }

        /** setContentIntent. */
        public d_2 h(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** setSmallIcon. */
        public d_2 p(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setLargeIcon. */
        public d_2 m(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** setTicker. */
        public d_2 r(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** setWhen. */
        public d_2 s(long when) {
            builder.setWhen(when);
            return this;
        }

        /** setAutoCancel. */
        public d_2 f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** setContentTitle. */
        public d_2 j(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText. */
        public d_2 i(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** build. */
        public Notification b() {
            return builder.build();
        }
    }
}
