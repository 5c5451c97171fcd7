package cn.weltetix.vplayer;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server on the port that vplayer.server names (once per JVM), and waits on replies. */
public final class TestServer {

    private static boolean started;
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized void start() {
        if (started) return;
        try {
            server = StubServer.start(URI.create(System.getProperty("vplayer.server", "http://127.0.0.1:8092")).getPort());
        } catch (BindException alreadyRunning) {
            // another sandbox of this JVM started it
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    /** The SMS code the server last issued to a phone (register, forgotten password, binding). */
    public static String smsCode(String phone) {
        return server.smsCode(phone);
    }

    /** Runs the main looper until the condition holds (replies arrive on it from the request threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
