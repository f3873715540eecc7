/*
 * Plays a real game through Play and checks the battle rules. Each test sets fields on the
 * screen's hero (ItemData) and monster or boss tables (Stats), taps keys, and polls until the game
 * loop reacts. Values are written from the test thread while the loop reads them, so every check
 * waits with until or pass rather than reading at once. Play.encounter always leads to monster
 * slot 24, and Play.place puts the hero straight onto a boss square.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Encounters, the battle options, rewards and levels, bosses and game over. */
public class BattleTest {

    @Test
    public void steppingOnAnActiveMonsterStartsABattle() {
        Play p = Play.newGame();
        p.encounter();
        // Slot 24 is the monster Play.encounter walks onto. battleType 0 marks an ordinary
        // monster, where the boss test below expects 1.
        assertEquals(24, p.screen.enemyIndex);
        assertEquals(0, p.screen.battleType);
    }

    @Test
    public void attackStrikesForFiveToNineAndTheMonsterAnswersAfterItsWait() {
        Play p = Play.newGame();
        p.encounter();
        Stats m = p.screen.battleData;
        ItemData hero = p.screen.hero;
        // Fixing type 0 and damage 5 makes the hero's loss exact, and type 0 answers with a plain
        // projectile.
        m.monsterTypes[24] = 0;
        m.monsterDamage[24] = 5;
        p.tap(Play.SELECT);
        p.until(() -> m.monsterHealth[24] < 50);
        // The monster starts at 50, so a hit of 5 to 9 leaves 41 (50 - 9) to 45 (50 - 5).
        assertTrue(m.monsterHealth[24] >= 41 && m.monsterHealth[24] <= 45);
        // The hero's strike has ended, but hp is still 200 because the monster's reply waits on
        // its timer.
        assertEquals(0, hero.attackFrame);
        assertEquals(200, hero.hp);
        // A projectile lands once the wait timer has reached 2000.
        p.until(() -> hero.hp < 200);
        assertEquals(2000, hero.enemyWait);
        // 200 - 5 = 195.
        assertEquals(195, hero.hp);
        // Types 1, 2 and 4 strike with a named skill instead.
        m.monsterTypes[24] = 4;
        m.monsterDamage[24] = 10;
        // attack returns once attackState is back to 0, which comes before the skill reply, so hp
        // is still 195 here.
        p.attack();
        assertEquals(195, hero.hp);
        p.until(() -> hero.hp < 195);
        assertEquals(2000, hero.enemyWait);
        // The skill timer reads 600 when its 10 damage lands: 195 - 10 = 185.
        assertEquals(600, m.skillTimer);
        assertEquals(185, hero.hp);
    }

    @Test
    public void victoryPaysTheTypeReturnsToTheMapAndLevelTwentyLearnsSkillTwo() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        Stats m = p.screen.battleData;
        p.encounter();
        m.monsterTypes[24] = 9;
        // At 1 health, the next strike wins the battle.
        m.monsterHealth[24] = 1;
        // Level 19 with 11 experience is set so that this win's experience brings the hero to
        // level 20.
        hero.level = 19;
        hero.exp = 11;
        p.attack();
        p.until(() -> p.screen.state == 0);
        // 209 is the gold a new game's purse holds after a type 9 victory.
        assertEquals(209, hero.gold);
        assertEquals(0, m.monsterActive[24]);
        // The level only changes after a full map-loop pass, not at the moment of the kill.
        p.pass();
        assertEquals(20, hero.level);
        assertEquals(0, hero.exp);
        // Reaching level 20 sets the middle flag, next to the one set from the start.
        assertArrayEquals(new int[] {1, 1, 0}, hero.skillLearned);
    }

    @Test
    public void levelsNeed10Then20Then30ExperienceAndLevel30LearnsSkillThree() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        hero.level = 10;
        // Level 10 with exactly 10 experience rises to 11 and the experience goes back to 0.
        hero.exp = 10;
        p.pass();
        assertEquals(11, hero.level);
        assertEquals(0, hero.exp);
        // At level 11, 19 experience is too little.
        hero.exp = 19;
        p.pass();
        assertEquals(11, hero.level);
        hero.level = 20;
        hero.exp = 20;
        p.pass();
        assertEquals(21, hero.level);
        // At level 21, 29 is too little.
        hero.exp = 29;
        p.pass();
        assertEquals(21, hero.level);
        hero.level = 30;
        hero.exp = 30;
        p.pass();
        assertEquals(31, hero.level);
        assertEquals(1, hero.skillLearned[2]);
        // At level 31, even 100 experience brings no further level.
        hero.exp = 100;
        p.pass();
        assertEquals(31, hero.level);
    }

    @Test
    public void bagPotionsAdd40BelowThe160CapAndSunWaterFillsBoth() {
        Play p = Play.newGame();
        p.encounter();
        ItemData hero = p.screen.hero;
        // The second option, SELECT after one RIGHT, opens the bag.
        p.tap(Play.RIGHT);
        p.tap(Play.SELECT);
        assertTrue(p.screen.inInventory);
        // 120 + 40 = 160, which is exactly the cap.
        hero.hp = 120;
        p.tap(Play.SELECT);
        assertEquals(160, hero.hp);
        p.tap(Play.SELECT);
        assertEquals(160, hero.hp);
        // Two potions were spent, one at 120 and one already at 160, so a potion used at the cap
        // is still used up.
        assertEquals(3, hero.potionCounts[0]);
        p.tap(Play.DOWN);
        hero.potionCounts[1] = 1;
        hero.mp = 150;
        p.tap(Play.SELECT);
        p.tap(Play.SELECT);
        // 150 + 40 = 190. The second SELECT finds the count at 0 and changes nothing.
        assertEquals(190, hero.mp);
        assertEquals(0, hero.potionCounts[1]);
        p.tap(Play.DOWN);
        hero.potionCounts[2] = 1;
        p.tap(Play.SELECT);
        assertEquals(200, hero.hp);
        // Sun water brings both hp and mp to 200.
        assertEquals(200, hero.mp);
        assertEquals(0, hero.potionCounts[2]);
        p.tap(Play.DOWN);
        p.tap(Play.DOWN);
        // The cursor stops on entry 3, past the three potions, and selecting it closes the bag.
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
        // 500 health keeps the monster alive through all three skills: 500 - 30 - 50 - 80 = 340.
        m.monsterHealth[24] = 500;
        // The first option, SELECT after LEFT, is the skill menu.
        p.tap(Play.LEFT);
        p.tap(Play.SELECT);
        assertTrue(p.screen.inSkillMenu);
        // The mp each skill costs. One point less refuses the cast.
        int[] cost = {4, 6, 8};
        int health = 500;
        for (int i = 0; i < 3; i++) {
            // Skill 1 is known from the start; the others only once learned.
            if (i > 0) {
                hero.mp = 200;
                p.tap(Play.SELECT);
                // Even full mp does not cast a skill whose learned flag is 0.
                assertFalse(p.screen.castingSkill);
                hero.skillLearned[i] = 1;
            }
            hero.mp = cost[i] - 1;
            p.tap(Play.SELECT);
            assertFalse(p.screen.castingSkill);
            hero.mp = cost[i];
            p.tap(Play.SELECT);
            assertTrue(p.screen.castingSkill);
            // Paying exactly the cost leaves mp at 0.
            assertEquals(0, hero.mp);
            p.until(() -> !p.screen.castingSkill);
            // skillDamage holds 30, 50 and 80, and the total is checked after the loop.
            health -= hero.skillDamage[i];
            assertEquals(health, m.monsterHealth[24]);
            // These taps bring the cursor to the next skill for the next round.
            p.tap(Play.SELECT);
            p.tap(Play.DOWN);
        }
        assertEquals(340, health);
        // The cursor is now past the third skill, where SELECT leaves the menu.
        p.tap(Play.SELECT);
        assertFalse(p.screen.inSkillMenu);
    }

    @Test
    public void escapeCosts10HpAndTheMonsterReturnsAtTheNextEncounter() {
        Play p = Play.newGame();
        p.encounter();
        ItemData hero = p.screen.hero;
        Stats m = p.screen.battleData;
        m.monsterHealth[24] = 20;
        p.tap(Play.RIGHT);
        p.tap(Play.RIGHT);
        // The third option, reached with two RIGHTs, flees at once: 200 - 10 = 190.
        p.tap(Play.SELECT);
        assertEquals(0, p.screen.state);
        assertEquals(190, hero.hp);
        p.hold(Play.DOWN, () -> hero.mapY >= 872);
        p.hold(Play.UP, () -> hero.mapY <= 824);
        // Walking down and back up past the place of the escape starts no battle.
        assertEquals(0, p.screen.state);
        p.hold(Play.UP, () -> p.screen.state == 1);
        assertEquals(22, p.screen.enemyIndex);
        assertEquals(1, m.monsterActive[24]);
        // The next battle is with monster 22, further up. By then the fled monster 24 is active
        // again at its full 50 health.
        assertEquals(50, m.monsterHealth[24]);
    }

    @Test
    public void bossesHitFor30And50AndOnceBeatenPay20AndStayDown() {
        Play p = Play.newGame();
        ItemData hero = p.screen.hero;
        Stats m = p.screen.battleData;
        // (240, 336) is boss 0's square, so a boss battle starts with battleType 1.
        p.place(240, 336);
        p.until(() -> p.screen.state == 1);
        assertEquals(1, p.screen.battleType);
        assertEquals(0, p.screen.bossIndex);
        assertEquals(200, m.bossHealth[0]);
        p.attack();
        p.until(() -> hero.hp < 200);
        // Boss 0 hits for 30: 200 - 30 = 170.
        assertEquals(170, hero.hp);
        m.bossHealth[0] = 1;
        p.attack();
        p.until(() -> p.screen.state == 0);
        p.pass();
        assertTrue(p.screen.defeatedBoss0);
        assertEquals(1, hero.level);
        // The gate cell turns to 1 once boss 0 is beaten. A new game holds 7 there, as the end of
        // this test shows.
        assertEquals(1, p.screen.map.eventGrid[16][20]);
        p.hold(Play.RIGHT, () -> hero.mapX >= 264);
        p.hold(Play.LEFT, () -> hero.mapX <= 248);
        p.pass();
        assertEquals(0, p.screen.state);
        // Stepping off the beaten boss's square and back starts no battle and leaves the level
        // unchanged.
        assertEquals(1, hero.level);

        p.place(720, 144);
        p.until(() -> p.screen.state == 1);
        assertEquals(1, p.screen.bossIndex);
        p.attack();
        p.until(() -> hero.hp < 170);
        // Boss 1 hits for 50: 170 - 50 = 120.
        assertEquals(120, hero.hp);
        m.bossHealth[1] = 1;
        p.attack();
        p.until(() -> p.screen.state == 0);
        p.pass();
        assertEquals(2, hero.level);
        assertEquals(1, p.screen.map.eventGrid[18][20]);
        // A step left and a walk back onto (22,4) start no battle and pay nothing.
        p.hold(Play.LEFT, () -> hero.mapX <= 680);
        p.hold(Play.RIGHT, () -> hero.mapX >= 720);
        p.pass();
        assertEquals(0, m.bossAlive[1]);
        assertEquals(2, hero.level);
        assertEquals(0, hero.exp);
        // Back to the menu and a new game: both gates are shut again.
        p.tap(Play.LEFT_SOFT);
        // SELECT on the options box's first entry goes to the menu, and SELECT there starts a new
        // game.
        p.tap(Play.SELECT);
        p.tap(Play.SELECT);
        p.pass();
        assertEquals(7, p.screen.map.eventGrid[16][20]);
        assertEquals(8, p.screen.map.eventGrid[18][20]);
    }

    @Test
    public void skillsTwoAndThreeTake50And80FromABoss() {
        Play p = Play.newGame();
        p.screen.hero.skillLearned[1] = 1;
        p.screen.hero.skillLearned[2] = 1;
        p.place(240, 336);
        p.until(() -> p.screen.state == 1);
        p.tap(Play.LEFT);
        p.tap(Play.SELECT);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        p.until(() -> !p.screen.castingSkill);
        // Skill two on boss 0: 200 - 50 = 150.
        assertEquals(150, p.screen.battleData.bossHealth[0]);
        p.tap(Play.SELECT);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        p.until(() -> !p.screen.castingSkill);
        // Skill three: 150 - 80 = 70.
        assertEquals(70, p.screen.battleData.bossHealth[0]);
    }

    @Test
    public void hpAtZeroEndsTheGameLeftSoftGoesToTheMenuRightSoftQuits() {
        Play p = Play.newGame();
        p.encounter();
        p.screen.battleData.monsterTypes[24] = 0;
        p.screen.hero.hp = 5;
        p.attack();
        // State 3 is the game-over screen, reached when the type 0 reply takes the hero's last 5
        // hp.
        p.until(() -> p.screen.state == 3);
        p.tap(Play.LEFT_SOFT);
        assertEquals(4, p.screen.state);
        // Going back to the menu restores hp to 200.
        assertEquals(200, p.screen.hero.hp);
        p.tap(Play.SELECT);
        p.until(() -> p.screen.state == 0);
        p.encounter();
        p.screen.hero.hp = 0;
        // Setting hp to 0 during a battle ends the game without any hit.
        p.until(() -> p.screen.state == 3);
        p.tap(Play.RIGHT_SOFT);
        // RIGHT_SOFT on game over quits and clears GameMidlet.instance.
        assertNull(GameMidlet.instance);
    }
}
