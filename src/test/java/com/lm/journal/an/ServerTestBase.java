package com.lm.journal.an;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.AppUtils;
import app.util.CrashHandler;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import server.JournalServer;

/** Starts the server stand-in on a loopback port and points the app's server setting at it. */
public abstract class ServerTestBase {
    protected static JournalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JournalServer.start(0);
        System.setProperty("journal.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("journal.server");
    }

    /**
     * Static state of the app outlives a test under Robolectric: ButterKnife's click guard is
     * re-opened by a main-looper task that the end of a test drops, the 700 ms double-tap guard
     * reads the clock, screens left open stay subscribed to the one event bus, and the crash
     * handler, set up again by each test's Application, would keep itself as the previous one; the
     * user id cached from the last test's preferences would stand for the next test's guest.
     */
    @Before
    public void resetAppState() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        AppUtils.lastClickTime = 0;
        app.util.PrefsHelper.cachedUserId = null;
        java.lang.reflect.Field bus = app.util.event.RxBus.class.getDeclaredField("sInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        if (CrashHandler.getInstance().defaultHandler == CrashHandler.getInstance()) {
            CrashHandler.getInstance().defaultHandler = null;
        }
    }

    /** Runs the main looper until the condition holds (network calls answer on Rx's io threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
