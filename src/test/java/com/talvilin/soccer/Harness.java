package com.talvilin.soccer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;
import start.Start;

/** Launches the game as Android does and reads what reached the script and the stand-ins. */
public final class Harness {
    private Harness() {
    }

    /** Launches AppActivity once the work that earlier tests left running (login timers) is done. */
    public static ActivityController<AppActivity> launch() {
        try {
            // Rethrown as AssertionError, so tests need not declare InterruptedException.
            return Start.launch();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The calls the stand-ins got after {@code mark} (a size of StandIns.calls()). */
    public static List<String> since(int mark) {
        List<String> calls = StandIns.calls();
        // mark must not exceed the current size, or subList throws.
        return calls.subList(mark, calls.size());
    }

    public static boolean got(int mark, String part) {
        return count(mark, part) > 0;
    }

    public static int count(int mark, String part) {
        int n = 0;
        for (String call : since(mark)) {
            // Matches any substring, so part can be a prefix or a fragment of a call.
            if (call.contains(part)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main thread's queue until the condition holds, for at most 15 seconds. */
    public static void settle(BooleanSupplier until) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the queue before checking, so the condition sees all work queued so far. After
            // 15 seconds it fails and prints every call.
            shadowOf(Looper.getMainLooper()).idle();
            if (until.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; calls: " + StandIns.calls());
            }
            try {
                // The sleep gives background threads time to run between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main thread's queue for that long, so that work that should not come has had its time. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Fails for millis beyond 15000, since settle's own 15 second limit comes first.
        settle(() -> System.currentTimeMillis() > end);
    }

    /** A loopback port that nothing listens on. */
    public static int freePort() throws IOException {
        // Port 0 lets the system pick a free port. The socket closes on return, so connections to
        // it are refused.
        try (ServerSocket free = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            return free.getLocalPort();
        }
    }

    /**
     * Waits until some call after mark contains part.
     */
    public static void waitUntil(int mark, String part) {
        settle(() -> got(mark, part));
    }
}
