package elvelia.com.myvrl;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import elvelia.com.myvrl.stub.StubServer;

/** The stand-in server for a test, and waiting for the app's background tasks. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server (once) with fresh seed data and points the app at it. */
    public static StubServer server() {
        try {
            return StubServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (AsyncTasks finish on real threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }
}
