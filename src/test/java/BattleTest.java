import static org.junit.Assert.*;

import org.junit.Test;

/** Encounters, the battle options, rewards and levels, bosses and game over. */
public class BattleTest {

    @Test
    public void steppingOnAnActiveMonsterStartsABattle() {
        Play p = Play.newGame();
        p.encounter();
        assertEquals(24, p.screen.enemyIndex);
        assertEquals(0, p.screen.battleType);
    }

    @Test
    public void attackStrikesForFiveToNineAndTheMonsterAnswersAfterItsWait() {
        Play p = Play.newGame();
        p.encounter();
        Stats m = p.screen.battleData;
        ItemData hero = p.screen.hero;
        m.tileTypes[24] = 0;
        m.tileSizes[24] = 5;
        p.tap(Play.SELECT);
        p.until(() -> m.tileHealth[24] < 50);
        assertTrue(m.tileHealth[24] >= 41 && m.tileHealth[24] <= 45);
        assertEquals(0, hero.gold);
        assertEquals(200, hero.slotWidth);
        // A projectile lands once the wait timer has reached 2000.
        p.until(() -> hero.slotWidth < 200);
        assertEquals(2000, hero.weaponCount);
        assertEquals(195, hero.slotWidth);
        // Types 1, 2 and 4 strike with a named skill instead.
        m.tileTypes[24] = 4;
        m.tileSizes[24] = 10;
        p.attack();
        assertEquals(195, hero.slotWidth);
        p.until(() -> hero.slotWidth < 195);
        assertEquals(2000, hero.weaponCount);
        assertEquals(600, m.stepCount);
        assertEquals(185, hero.slotWidth);
    }

    @Test
    public void victoryPaysTheTypeReturnsToTheMapAndLevelTwentyLearnsSkillTwo() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        Stats m = p.screen.battleData;
        p.encounter();
        m.tileTypes[24] = 9;
        m.tileHealth[24] = 1;
        hero.menuIndex = 19;
        hero.menuMax = 11;
        p.attack();
        p.until(() -> p.screen.state == 0);
        assertEquals(209, hero.barWidth);
        assertEquals(0, m.tileActive[24]);
        p.pass();
        assertEquals(20, hero.menuIndex);
        assertEquals(0, hero.menuMax);
        assertArrayEquals(new int[] {1, 1, 0}, hero.weaponCounts);
    }

    @Test
    public void levelsNeed10Then20Then30ExperienceAndLevel30LearnsSkillThree() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        hero.menuIndex = 10;
        hero.menuMax = 10;
        p.pass();
        assertEquals(11, hero.menuIndex);
        assertEquals(0, hero.menuMax);
        hero.menuMax = 19;
        p.pass();
        assertEquals(11, hero.menuIndex);
        hero.menuIndex = 20;
        hero.menuMax = 20;
        p.pass();
        assertEquals(21, hero.menuIndex);
        hero.menuMax = 29;
        p.pass();
        assertEquals(21, hero.menuIndex);
        hero.menuIndex = 30;
        hero.menuMax = 30;
        p.pass();
        assertEquals(31, hero.menuIndex);
        assertEquals(1, hero.weaponCounts[2]);
        hero.menuMax = 100;
        p.pass();
        assertEquals(31, hero.menuIndex);
    }

    @Test
    public void bagPotionsAdd40BelowThe160CapAndSunWaterFillsBoth() {
        Play p = Play.newGame();
        p.encounter();
        ItemData hero = p.screen.hero;
        p.tap(Play.RIGHT);
        p.tap(Play.SELECT);
        assertTrue(p.screen.inInventory);
        hero.slotWidth = 120;
        p.tap(Play.SELECT);
        assertEquals(160, hero.slotWidth);
        p.tap(Play.SELECT);
        assertEquals(160, hero.slotWidth);
        assertEquals(3, hero.weaponLevels[0]);
        p.tap(Play.DOWN);
        hero.weaponLevels[1] = 1;
        hero.slotHeight = 150;
        p.tap(Play.SELECT);
        p.tap(Play.SELECT);
        assertEquals(190, hero.slotHeight);
        assertEquals(0, hero.weaponLevels[1]);
        p.tap(Play.DOWN);
        hero.weaponLevels[2] = 1;
        p.tap(Play.SELECT);
        assertEquals(200, hero.slotWidth);
        assertEquals(200, hero.slotHeight);
        assertEquals(0, hero.weaponLevels[2]);
        p.tap(Play.DOWN);
        p.tap(Play.DOWN);
        assertEquals(3, p.screen.itemCursor);
        p.tap(Play.SELECT);
        assertFalse(p.screen.inInventory);
    }

    @Test
    public void skillsNeedTheirFlagAndMpThenDeal30And50And80() {
        Play p = Play.newGame();
        p.encounter();
        ItemData hero = p.screen.hero;
        Stats m = p.screen.battleData;
        m.tileHealth[24] = 500;
        p.tap(Play.LEFT);
        p.tap(Play.SELECT);
        assertTrue(p.screen.inBattleMenu);
        int[] cost = {4, 6, 8};
        int health = 500;
        for (int i = 0; i < 3; i++) {
            // Skill 1 is known from the start; the others only once learned.
            if (i > 0) {
                hero.slotHeight = 200;
                p.tap(Play.SELECT);
                assertFalse(p.screen.attacking);
                hero.weaponCounts[i] = 1;
            }
            hero.slotHeight = cost[i] - 1;
            p.tap(Play.SELECT);
            assertFalse(p.screen.attacking);
            hero.slotHeight = cost[i];
            p.tap(Play.SELECT);
            assertTrue(p.screen.attacking);
            assertEquals(0, hero.slotHeight);
            p.until(() -> !p.screen.attacking);
            health -= hero.weaponCosts[i];
            assertEquals(health, m.tileHealth[24]);
            p.tap(Play.SELECT);
            p.tap(Play.DOWN);
        }
        assertEquals(340, health);
        p.tap(Play.SELECT);
        assertFalse(p.screen.inBattleMenu);
    }

    @Test
    public void escapeCosts10HpAndTheMonsterReturnsAtTheNextEncounter() {
        Play p = Play.newGame();
        p.encounter();
        ItemData hero = p.screen.hero;
        Stats m = p.screen.battleData;
        m.tileHealth[24] = 20;
        p.tap(Play.RIGHT);
        p.tap(Play.RIGHT);
        p.tap(Play.SELECT);
        assertEquals(0, p.screen.state);
        assertEquals(190, hero.slotWidth);
        p.hold(Play.DOWN, () -> hero.panelY >= 872);
        p.hold(Play.UP, () -> hero.panelY <= 824);
        assertEquals(0, p.screen.state);
        p.hold(Play.UP, () -> p.screen.state == 1);
        assertEquals(22, p.screen.enemyIndex);
        assertEquals(1, m.tileActive[24]);
        assertEquals(50, m.tileHealth[24]);
    }

    @Test
    public void bossesHitFor30And50AndOnceBeatenPay20AndStayDown() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        Stats m = p.screen.battleData;
        p.place(240, 336);
        p.until(() -> p.screen.state == 1);
        assertEquals(1, p.screen.battleType);
        assertEquals(0, p.screen.bossIndex);
        assertEquals(200, m.limits[0]);
        p.attack();
        p.until(() -> hero.slotWidth < 200);
        assertEquals(170, hero.slotWidth);
        m.limits[0] = 1;
        p.attack();
        p.until(() -> p.screen.state == 0);
        p.pass();
        assertTrue(p.screen.defeatedBoss0);
        assertEquals(1, hero.menuIndex);
        assertEquals(1, p.screen.map.eventGrid[16][20]);
        p.hold(Play.RIGHT, () -> hero.panelX >= 264);
        p.hold(Play.LEFT, () -> hero.panelX <= 248);
        p.pass();
        assertEquals(0, p.screen.state);
        assertEquals(1, hero.menuIndex);

        p.place(720, 144);
        p.until(() -> p.screen.state == 1);
        assertEquals(1, p.screen.bossIndex);
        p.attack();
        p.until(() -> hero.slotWidth < 170);
        assertEquals(120, hero.slotWidth);
        m.limits[1] = 1;
        p.attack();
        p.until(() -> p.screen.state == 0);
        p.pass();
        assertEquals(2, hero.menuIndex);
        assertEquals(1, p.screen.map.eventGrid[18][20]);
        // A step left and a walk back onto (22,4) start no battle and pay nothing.
        p.hold(Play.LEFT, () -> hero.panelX <= 680);
        p.hold(Play.RIGHT, () -> hero.panelX >= 720);
        p.pass();
        assertEquals(0, m.speeds[1]);
        assertEquals(2, hero.menuIndex);
        assertEquals(0, hero.menuMax);
        // Back to the menu and a new game: both gates are shut again.
        p.tap(Play.LEFT_SOFT);
        p.tap(Play.SELECT);
        p.tap(Play.SELECT);
        p.pass();
        assertEquals(7, p.screen.map.eventGrid[16][20]);
        assertEquals(8, p.screen.map.eventGrid[18][20]);
    }

    @Test
    public void skillsTwoAndThreeTake50And80FromABoss() {
        Play p = Play.newGame();
        p.screen.hero.weaponCounts[1] = 1;
        p.screen.hero.weaponCounts[2] = 1;
        p.place(240, 336);
        p.until(() -> p.screen.state == 1);
        p.tap(Play.LEFT);
        p.tap(Play.SELECT);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        p.until(() -> !p.screen.attacking);
        assertEquals(150, p.screen.battleData.limits[0]);
        p.tap(Play.SELECT);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        p.until(() -> !p.screen.attacking);
        assertEquals(70, p.screen.battleData.limits[0]);
    }

    @Test
    public void hpAtZeroEndsTheGameLeftSoftGoesToTheMenuRightSoftQuits() {
        Play p = Play.newGame();
        p.encounter();
        p.screen.battleData.tileTypes[24] = 0;
        p.screen.hero.slotWidth = 5;
        p.attack();
        p.until(() -> p.screen.state == 3);
        p.tap(Play.LEFT_SOFT);
        assertEquals(4, p.screen.state);
        assertEquals(200, p.screen.hero.slotWidth);
        p.tap(Play.SELECT);
        p.until(() -> p.screen.state == 0);
        p.encounter();
        p.screen.hero.slotWidth = 0;
        p.until(() -> p.screen.state == 3);
        p.tap(Play.RIGHT_SOFT);
        assertNull(GameMidlet.instance);
    }
}
