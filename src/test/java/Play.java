import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the real GameMidlet in MicroEmulator's Headless and plays it as a player does: keys
 * through keyPressed/keyReleased, frames through paint, waits as bounded polls of its fields.
 */
public class Play {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static Play last;

    GameMidlet midlet;
    GameScreen screen;
    Graphics g;

    /** Starts the MIDlet with the given record store ("memory" or "file") and paints until the menu shows. */
    static Play start(String rms) {
        if (last != null) {
            last.screen.pause();
        }
        GameMidlet.instance = null;
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "GameMidlet"});
        Play p = new Play();
        last = p;
        p.g = Image.createImage(176, 220).getGraphics();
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

    void paint() {
        g.setClip(0, 0, 176, 220);
        screen.paint(g);
    }

    void paint(int frames) {
        for (int i = 0; i < frames; i++) {
            paint();
        }
    }

    /** Paints a frame every 20 ms until the condition holds; fails after 30 s. */
    void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (screen != null) {
                paint();
            }
            try {
                Thread.sleep(20);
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

    void tap(int key) {
        screen.keyPressed(key);
        screen.keyReleased(key);
    }

    /** Holds an arrow until the condition holds, then releases it. */
    void hold(int key, BooleanSupplier done) {
        screen.keyPressed(key);
        until(done);
        screen.keyReleased(key);
    }

    /** Puts the hero's point at (x, y) with the view around it, as every step keeps them. */
    void place(int x, int y) {
        screen.scrollX = x - 72;
        screen.scrollY = y - 110;
        screen.hero.panelX = x;
        screen.hero.panelY = y;
    }

    /** From the start point, walks onto monster 24 at (6,25) and waits for the battle. */
    void encounter() {
        hold(RIGHT, () -> screen.hero.panelX >= 192);
        hold(UP, () -> screen.state == 1);
    }

    /** Chooses the attack option and paints its three frames. */
    void attack() {
        tap(SELECT);
        paint(3);
    }
}
