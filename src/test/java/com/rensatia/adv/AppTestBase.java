package com.rensatia.adv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;

import java.util.function.BooleanSupplier;

import standin.StandInBackend;

/** Shared set-up: the stand-in backend, and waiting for work that the app hands to other threads. */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    private static StandInBackend backend;

    protected static synchronized StandInBackend backend() {
        if (backend == null) {
            try {
                backend = StandInBackend.start(StandInBackend.PORT);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in backend did not start", e);
            }
        }
        return backend;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
