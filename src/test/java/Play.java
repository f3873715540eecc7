import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts the real GameMidlet in MicroEmulator's Headless and plays it as a player does: keys
 * through keyPressed/keyReleased, waits as bounded polls of its fields. Headless paints the canvas
 * on its event thread at each repaint the game loop asks for, as the phone does, so the keys go
 * through that thread too and the tests only watch the frames go by.
 */
public class Play {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static Play last;

    GameMidlet midlet;
    GameScreen screen;

    /** Starts the MIDlet with the given record store ("memory" or "file") and waits for the menu. */
    static Play start(String rms) {
        if (last != null) {
            last.screen.pause();
        }
        GameMidlet.instance = null;
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "GameMidlet"});
        Play p = new Play();
        last = p;
        p.until(() -> GameMidlet.instance != null && GameMidlet.instance.screen != null);
        p.midlet = GameMidlet.instance;
        p.screen = p.midlet.screen;
        p.until(() -> p.screen.state == 4);
        return p;
    }

    static Play start() {
        return start("memory");
    }

    /** Starts the MIDlet and a new game from the menu. */
    static Play newGame() {
        Play p = start();
        p.tap(SELECT);
        p.until(() -> p.screen.state == 0);
        return p;
    }

    /** Polls every 10 ms until the condition holds; fails after 30 s. */
    void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a whole pass of the map loop: each pass begins by rewriting the guardian gate cell. */
    void pass() {
        for (int i = 0; i < 2; i++) {
            screen.map.eventGrid[16][20] = -1;
            until(() -> screen.map.eventGrid[16][20] != -1);
        }
    }

    /** Runs the action on the host's event thread, between its paints, and waits for it. */
    void onEventThread(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            action.run();
            done.countDown();
        });
        try {
            assertTrue(done.await(30, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    void tap(int key) {
        onEventThread(() -> {
            screen.keyPressed(key);
            screen.keyReleased(key);
        });
    }

    /** Holds an arrow until the condition holds, then releases it. */
    void hold(int key, BooleanSupplier done) {
        onEventThread(() -> screen.keyPressed(key));
        until(done);
        onEventThread(() -> screen.keyReleased(key));
    }

    /** Puts the hero's point at (x, y) with the view around it, as every step keeps them. */
    void place(int x, int y) {
        screen.scrollX = x - 72;
        screen.scrollY = y - 110;
        screen.hero.mapX = x;
        screen.hero.mapY = y;
    }

    /** From the start point, walks onto monster 24 at (6,25) and waits for the battle. */
    void encounter() {
        hold(RIGHT, () -> screen.hero.mapX >= 192);
        hold(UP, () -> screen.state == 1);
    }

    /** Chooses the attack option and waits for its strike. */
    void attack() {
        tap(SELECT);
        until(() -> screen.hero.attackState == 0);
    }
}
