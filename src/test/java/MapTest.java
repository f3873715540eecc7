/*
 * Checks what the hero meets while walking: the status bar, both shops, the training halls and the
 * gates. It also checks the options box and the other menu entries. Each test drives a fresh
 * MIDlet through Play, using held arrows with polled positions, and only taps SELECT or the cursor
 * keys once a shop or message is on screen.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** What the hero meets on the map, and the menu's other entries. */
public class MapTest {

    @Test
    public void rightSoftSlidesTheStatusBarInAndOut() {
        Play p = Play.newGame();
        // The bar rests at y 180, and RIGHT_SOFT slides it down to 208 and back.
        p.until(() -> p.screen.statusBarY == 180);
        p.tap(Play.RIGHT_SOFT);
        p.until(() -> p.screen.statusBarY == 208);
        p.tap(Play.RIGHT_SOFT);
        p.until(() -> p.screen.statusBarY == 180);
    }

    @Test
    public void potionShopSellsAtItsPricesAndRefusesWithTooLittleGold() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        hero.gold = 130;
        // Walking up from the start reaches the potion shop at y 808.
        p.hold(Play.UP, () -> p.screen.showPotionShop);
        assertEquals(808, hero.mapY);
        p.tap(Play.SELECT);
        assertArrayEquals(new int[] {6, 0, 0}, hero.potionCounts);
        // The first potion costs 50: 130 - 50 = 80.
        assertEquals(80, hero.gold);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        assertArrayEquals(new int[] {6, 1, 0}, hero.potionCounts);
        // The second costs 80, which takes the last of the gold.
        assertEquals(0, hero.gold);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        assertArrayEquals(new int[] {6, 1, 0}, hero.potionCounts);
        // With 0 gold, the third is refused and the counts stay the same.
        assertEquals(0, hero.gold);
        p.tap(Play.UP);
        assertEquals(1, p.screen.shopCursor);
        for (int i = 0; i < 3; i++) {
            p.tap(Play.DOWN);
        }
        // The cursor stops at 3, the exit entry. Extra DOWNs do not pass it.
        assertEquals(3, p.screen.shopCursor);
        // While the shop is open, the arrows move its cursor and not the hero.
        assertEquals(808, hero.mapY);
        p.tap(Play.SELECT);
        assertFalse(p.screen.showPotionShop);
    }

    @Test
    public void weaponShopSellsAt300And800And600() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        hero.gold = 900;
        p.hold(Play.LEFT, () -> hero.mapX <= 152);
        p.hold(Play.UP, () -> p.screen.showWeaponShop);
        p.tap(Play.SELECT);
        // The first weapon costs 300: 900 - 300 = 600.
        assertEquals(600, hero.gold);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        // The second costs 800, which is more than 600, so nothing is bought.
        assertEquals(600, hero.gold);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        assertEquals(0, hero.gold);
        // The third costs 600, leaves 0 gold and adds one to the third potion count.
        assertArrayEquals(new int[] {6, 0, 1}, hero.potionCounts);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        assertFalse(p.screen.showWeaponShop);
    }

    @Test
    public void trainingHallsShowTheirMessageUntilSelect() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        p.hold(Play.LEFT, () -> hero.mapX <= 120);
        p.hold(Play.UP, () -> p.screen.showSkillMsg);
        p.tap(Play.LEFT);
        // While a message shows, LEFT does not set moveLeft, so the hero stays put.
        assertFalse(p.screen.moveLeft);
        p.tap(Play.SELECT);
        assertFalse(p.screen.showSkillMsg);
        p.hold(Play.LEFT, () -> hero.mapX <= 88);
        hero.level = 7;
        p.hold(Play.UP, () -> p.screen.showMagicMsg);
        p.tap(Play.SELECT);
        assertFalse(p.screen.showMagicMsg);
    }

    @Test
    public void gatesBarTheWayWithTheirMessageUntilTheirBossIsBeaten() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        // (656, 560) sits between the guardian gate above and the palace gate below.
        p.place(656, 560);
        p.hold(Play.UP, () -> p.screen.showGuardianMsg);
        p.pass();
        // The hero is held one 8-pixel step up, at 552.
        assertEquals(552, hero.mapY);
        p.hold(Play.DOWN, () -> p.screen.showPalaceMsg);
        p.pass();
        assertEquals(560, hero.mapY);
        // Walking back down to 560 shows the palace message and clears the guardian one.
        assertFalse(p.screen.showGuardianMsg);

        p.screen.defeatedBoss0 = true;
        // With the guardian flag set and monster 33 inactive, the walk north reaches 496 without a
        // battle.
        p.screen.battleData.monsterActive[33] = 0;
        p.hold(Play.UP, () -> hero.mapY <= 496);
        p.screen.defeatedBoss1 = true;
        p.place(656, 560);
        p.hold(Play.DOWN, () -> hero.mapY >= 600);
        // Once the palace flag is set, the hero passes to 600 and no battle starts.
        assertEquals(0, p.screen.state);
    }

    @Test
    public void optionsBoxReturnsToTheGameOrToTheMenu() {
        Play p = Play.newGame();
        p.tap(Play.LEFT_SOFT);
        assertTrue(p.screen.optionsOpen);
        p.tap(Play.DOWN);
        p.tap(Play.DOWN);
        p.tap(Play.DOWN);
        // Three DOWNs stop on entry 2, the last one.
        assertEquals(2, p.screen.dialogIndex);
        p.tap(Play.SELECT);
        assertFalse(p.screen.optionsOpen);
        assertEquals(0, p.screen.state);
        p.tap(Play.LEFT_SOFT);
        p.tap(Play.UP);
        assertEquals(0, p.screen.dialogIndex);
        p.tap(Play.SELECT);
        // Entry 0 of the options box leads to the main menu, state 4.
        assertEquals(4, p.screen.state);
        assertFalse(p.screen.optionsOpen);
    }

    @Test
    public void aboutAndHelpShowTheirScreensAndRightSoftReturns() {
        Play p = Play.start();
        p.tap(Play.DOWN);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        // Menu entry 2 opens state 6, and RIGHT_SOFT returns to the menu.
        assertEquals(6, p.screen.state);
        p.tap(Play.RIGHT_SOFT);
        assertEquals(4, p.screen.state);
        p.tap(Play.DOWN);
        p.tap(Play.LEFT_SOFT);
        // LEFT_SOFT also opens the highlighted entry, here entry 3, which is state 7.
        assertEquals(7, p.screen.state);
        p.tap(Play.RIGHT_SOFT);
        assertEquals(4, p.screen.state);
    }

    @Test
    public void quitEndsTheMidlet() {
        Play p = Play.start();
        for (int i = 0; i < 4; i++) {
            p.tap(Play.DOWN);
        }
        p.tap(Play.SELECT);
        // Entry 4 quits, which clears the instance and leaves the emulator with a different
        // current MIDlet.
        assertNull(GameMidlet.instance);
        assertNotSame(p.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}
