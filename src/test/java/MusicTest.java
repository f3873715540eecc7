/*
 * Checks which of the screen's two music players sounds on the map, in battles, after an escape,
 * after a boss win and at the menu. The tests read the private player fields by reflection. A
 * player counts as playing only when it is started and its sequencer is open and running, so each
 * check looks at real playback and not only at the player's state.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.sound.midi.Sequencer;

import org.junit.Test;

/** Map music on the map, battle music in battles, each stopped where the code stops it. */
public class MusicTest {

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so each name must be declared
        // there.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Started, and its sequencer open on the sound device and running. */
    static boolean playing(Player player) {
        try {
            Sequencer sequencer = (Sequencer) field(player, "sequencer");
            // The sequencer check backs up the STARTED state with the playback itself.
            return player.getState() == Player.STARTED && sequencer != null && sequencer.isOpen()
                    && sequencer.isRunning();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mapMusicLoopsOnTheMapAndBattleMusicPlaysInBattles() throws Exception {
        Play p = Play.newGame();
        Player map = (Player) field(p.screen, "musicPlayer1");
        Player battle = (Player) field(p.screen, "musicPlayer2");
        p.until(() -> playing(map));
        // A loop count of -1 makes the map music repeat without end.
        assertEquals(-1, field(map, "iLoopCount"));
        assertFalse(playing(battle));
        p.encounter();
        p.until(() -> playing(battle));
        assertFalse(playing(map));
        p.tap(Play.RIGHT);
        p.tap(Play.RIGHT);
        // Fleeing with SELECT stops the battle music, and the map music comes back.
        p.tap(Play.SELECT);
        assertEquals(0, p.screen.state);
        assertFalse(playing(battle));
        p.until(() -> playing(map));
        p.tap(Play.LEFT_SOFT);
        p.tap(Play.SELECT);
        assertEquals(4, p.screen.state);
        // Going to the menu through the options box stops the map music too.
        assertFalse(playing(map));
    }

    @Test
    public void battleMusicStopsOnALeftSoftEscapeAndABossWin() throws Exception {
        Play p = Play.newGame();
        Player map = (Player) field(p.screen, "musicPlayer1");
        Player battle = (Player) field(p.screen, "musicPlayer2");
        p.encounter();
        p.until(() -> playing(battle));
        p.tap(Play.RIGHT);
        p.tap(Play.RIGHT);
        // LEFT_SOFT with the cursor on escape flees as well.
        p.tap(Play.LEFT_SOFT);
        assertEquals(0, p.screen.state);
        assertFalse(playing(battle));

        p.place(240, 336);
        p.until(() -> playing(battle));
        p.screen.battleData.bossHealth[0] = 1;
        p.attack();
        // The boss win stops the battle music and brings the map music back.
        p.until(() -> p.screen.state == 0 && playing(map));
        assertFalse(playing(battle));
    }
}
