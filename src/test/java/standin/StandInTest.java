package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the SDK against the stand-in server: one server for the whole run, on
 * the address the app's setting (bnsdk/config/bn_service.txt) names, its settings reset before
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Kept across all test classes of the run, so the port is bound only once.
        if (server == null) {
            server = StandInServer.start(StandInServer.appPort());
        }
        server.clearSettings();
    }

    /** Runs the main looper, letting network replies land, until the condition holds (or 10 s). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // 1000 rounds of about 10 ms each give up to 10 s. On timeout it returns without failing;
        // the caller's next assertion reports it.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            // idleFor advances the looper's clock for timers. The sleep gives the server thread
            // real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Lets ms pass on the main looper and the network. */
    protected static void pass(long ms) throws Exception {
        // Rounds up to whole 10 ms steps: pass(15) runs two rounds, 20 ms.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
