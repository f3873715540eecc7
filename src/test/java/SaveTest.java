import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** SaveStore and progress saved in the record store and loaded after a restart. */
public class SaveTest {

    /** The file record store outlives the run, so the gold saved differs each time. */
    @Test
    public void savedProgressIsWrittenAndRestoredAfterARestart() {
        Play p = Play.start("file");
        p.tap(Play.SELECT);
        p.until(() -> p.screen.state == 0);
        ItemData hero = p.screen.hero;
        p.hold(Play.LEFT, () -> hero.mapX <= 160);
        hero.level = 12;
        hero.exp = 7;
        int gold = 1000 + new Random().nextInt(100000);
        hero.gold = gold;
        hero.potionCounts[1] = 2;
        // Boss 0 beaten, as its win leaves it.
        p.screen.battleData.bossAlive[0] = 0;
        p.screen.battleData.bossHealth[0] = -3;
        p.screen.defeatedBoss0 = true;
        p.pass();
        p.tap(Play.LEFT_SOFT);
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        assertFalse(p.screen.optionsOpen);
        SaveStore store = SaveStore.open("RECORD");
        assertEquals("" + gold, store.getValue("man.man_money"));
        assertEquals("" + hero.mapX, store.getValue("current_man_x_pixel"));

        Play q = Play.start("file");
        q.tap(Play.DOWN);
        q.tap(Play.SELECT);
        assertEquals(0, q.screen.state);
        ItemData loaded = q.screen.hero;
        assertEquals(12, loaded.level);
        assertEquals(7, loaded.exp);
        assertEquals(gold, loaded.gold);
        assertEquals(hero.mapX, loaded.mapX);
        assertEquals(856, loaded.mapY);
        assertEquals(p.screen.scrollX, q.screen.scrollX);
        assertEquals(hero.frame, loaded.frame);
        assertArrayEquals(new int[] {5, 2, 0}, loaded.potionCounts);
        assertArrayEquals(new int[] {1, 0, 0}, loaded.skillLearned);
        assertArrayEquals(new int[] {0, 1}, q.screen.battleData.bossAlive);
        assertEquals(-3, q.screen.battleData.bossHealth[0]);
        assertTrue(q.screen.defeatedBoss0);
        assertFalse(q.screen.defeatedBoss1);
        q.pass();
        assertEquals(1, q.screen.map.eventGrid[16][20]);
        assertEquals(8, q.screen.map.eventGrid[18][20]);
    }

    @Test
    public void loadWithNoSaveLeavesTheMenu() {
        Play p = Play.start();
        p.tap(Play.DOWN);
        p.tap(Play.SELECT);
        assertEquals(4, p.screen.state);
        assertEquals(1, p.screen.menuIndex);
    }

    @Test(timeout = 60000)
    public void aRecordCutShortIsNotLoaded() throws Exception {
        Play.start();
        RecordStore rs = RecordStore.openRecordStore("cut", true);
        rs.addRecord(new byte[] {0, 1, 'a', 0, 9, 'b'}, 0, 6);
        rs.closeRecordStore();
        assertNull(SaveStore.open("cut"));
    }

    @Test(timeout = 60000)
    public void storeRoundTripsValuesThatAreNotAsciiThroughItsRecord() {
        Play.start();
        SaveStore store = SaveStore.open("names");
        assertNull(store.getValue("名字"));
        store.putValue("名字", "勇者é\u0000!");
        store.putValue("a", "1");
        store.save();
        store.close();
        SaveStore again = SaveStore.open("names");
        assertEquals("勇者é\u0000!", again.getValue("名字"));
        assertEquals("1", again.getValue("a"));
    }
}
