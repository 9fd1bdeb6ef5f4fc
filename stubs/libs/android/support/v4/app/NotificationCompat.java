/*
 * Stand-in for support-v4's NotificationCompat: the only support-v4 that Maven Central serves (r7)
 * has a NotificationCompat.Builder without build(). This class of the same name is compiled with
 * the main code, so javac takes it over the jar's, and target/classes comes before the jar on every
 * classpath; its Builder hands each call on to the platform's Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
