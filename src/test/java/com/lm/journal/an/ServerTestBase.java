package com.lm.journal.an;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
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

    /** Runs the main looper until the condition holds (network calls answer on Rx's io threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
