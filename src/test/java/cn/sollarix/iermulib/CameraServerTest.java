package cn.sollarix.iermulib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.CameraCloudServer;

/**
 * The camera module's tests: each starts the stand-in camera cloud and device server on 127.0.0.1
 * (at base), and no thread of the app may die of an exception in it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CameraServerTest {
    protected CameraCloudServer server;
    protected String base;
    protected final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void startServer() throws Exception {
        // Keeps the handler that was in place so stopServer can put it back. Without that, this
        // test's collector would stay installed for every later test.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on any app thread is recorded here instead of being lost. stopServer then
        // fails the test if anything was recorded.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        server = new CameraCloudServer();
        base = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // The old handler goes back before the assertion, so a failing test still restores it.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until done, 20 s at most.
     */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Deadline of 20000 ms, measured on the wall clock.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            // The short real sleep lets the server and app threads move on between polls.
            Thread.sleep(10);
        }
    }
}
