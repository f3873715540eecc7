/*
 * Checks the start-up, the main menu, a new game and walking on the map. Each test starts the
 * MIDlet through Play, then reads the loaded images, the menu cursor, the hero's start point and
 * the scroll that follows each step.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

/** The start, the main menu, a new game and the walk. */
public class StartTest {

    @Test
    public void startShowsTheLogosThenLoadsEveryImageThenTheMenu() {
        Play p = Play.start();
        GameScreen s = p.screen;
        assertSame(Display.getDisplay(p.midlet), s.display);
        // The logo slot is empty by the time the menu shows, while the other images are loaded.
        assertNull(s.logoImages[0]);
        assertNotNull(s.heroImage);
        assertNotNull(s.frameImage);
        assertNotNull(s.gameOverImage);
        assertNotNull(s.skill2Images[1]);
        assertNotNull(s.cureImages[2]);
        assertNotNull(s.optionImages[4]);
        assertNotNull(s.monsterAttImages[9]);
        assertEquals(0, s.menuIndex);
    }

    @Test
    public void menuHighlightMovesOverFiveEntriesAndStopsAtBothEnds() {
        Play p = Play.start();
        p.tap(Play.UP);
        assertEquals(0, p.screen.menuIndex);
        for (int i = 1; i <= 5; i++) {
            p.tap(Play.DOWN);
            // The highlight clamps at 4, the fifth entry, and at 0 for UP.
            assertEquals(Math.min(i, 4), p.screen.menuIndex);
        }
        p.tap(Play.UP);
        assertEquals(3, p.screen.menuIndex);
    }

    @Test
    public void newGameFromLeftSoftPutsTheHeroAtItsStart() {
        Play p = Play.start();
        // LEFT_SOFT on the menu starts a new game, as SELECT does.
        p.tap(Play.LEFT_SOFT);
        p.until(() -> p.screen.state == 0);
        assertEquals(176, p.screen.hero.mapX);
        assertEquals(856, p.screen.hero.mapY);
        assertEquals(104, p.screen.scrollX);
        // The scroll is the point minus (72, 110): 176 - 72 = 104 and 856 - 110 = 746.
        assertEquals(746, p.screen.scrollY);
        assertFalse(p.screen.optionsOpen);
    }

    @Test
    public void walkMovesAndScrollsUntilAWallAndStopsOnRelease() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        p.hold(Play.LEFT, () -> hero.mapX <= 152);
        int steps = (176 - hero.mapX) / 8;
        assertEquals(176 - 8 * steps, hero.mapX);
        // Each step moves 8 pixels and the frames cycle 5, 4, 3. For example, (176 - 152) / 8 = 3
        // steps gives index 2, which is frame 3.
        assertEquals(new int[] {5, 4, 3}[(steps - 1) % 3], hero.frame);
        assertEquals(72, hero.mapX - p.screen.scrollX);
        p.pass();
        int x = hero.mapX;
        p.pass();
        // After release, a further pass leaves x where it was.
        assertEquals(x, hero.mapX);

        // Column 14 is a wall: walking right stops with the probe on it.
        p.onEventThread(() -> p.screen.keyPressed(Play.RIGHT));
        p.until(() -> hero.mapX == 432);
        p.pass();
        assertEquals(432, hero.mapX);
        assertEquals(856, hero.mapY);
        // The vertical offset of 110 is kept along the whole horizontal walk.
        assertEquals(110, hero.mapY - p.screen.scrollY);
    }
}
