package com.dalvilix.mca;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Test helpers: waiting for the screens' background tasks under the paused main looper. */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the value is there (non-null, or true) or the time is up. */
    static <T> T waitFor(Callable<T> value, long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if ((result != null && !Boolean.FALSE.equals(result)) || System.currentTimeMillis() > deadline) {
                return result;
            }
            Thread.sleep(10);
        }
    }
}
