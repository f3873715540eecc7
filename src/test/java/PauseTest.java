import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The host's pauseApp stops the game loop and its next startApp sets one going. */
public class PauseTest {

    /** The threads running a game loop. */
    static int loops() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals("GameScreen") && e.getMethodName().equals("run")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    @Test
    public void pauseStopsTheLoopAndTheNextStartRunsOneAgain() throws Exception {
        Play p = Play.newGame();
        p.until(() -> loops() == 1);
        MIDletAccess host = MIDletBridge.getMIDletAccess(p.midlet);
        host.pauseApp();
        p.until(() -> loops() == 0);
        host.startApp();
        p.hold(Play.RIGHT, () -> p.screen.hero.mapX >= 192);
        assertEquals(1, loops());
    }
}
