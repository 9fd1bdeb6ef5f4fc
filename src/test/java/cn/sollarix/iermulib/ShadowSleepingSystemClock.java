package cn.sollarix.iermulib;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Under Robolectric's paused clock SystemClock.sleep only moves the clock on, so a thread that
 * sleeps in a loop (the wizard's blinking images) floods the main looper and idling never ends.
 * With this shadow the threads other than the main one sleep for real, as on a phone.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // The main looper's thread keeps the paused clock's behaviour: its sleep only moves the
        // clock on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's loop can still see it; the sleep itself
            // ends early.
            Thread.currentThread().interrupt();
        }
    }
}
