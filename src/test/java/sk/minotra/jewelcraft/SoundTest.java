package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static sk.minotra.jewelcraft.AppDriver.field;

import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Music and effects as the player hears them. The media stand-in plays nothing, so a player that
 * was started stays STARTED: music loops (-1) or plays once (1); effects are started at a rate.
 */
@RunWith(MidpTestRunner.class)
public class SoundTest {

    /** A new device: whatever earlier tests started is stopped. */
    @Before
    public void quiet() throws Exception {
        // Manager keeps its list in a static field that outlives each test, so players an earlier
        // test left STARTED would count in started(). Every listed player is still open, so stop
        // cannot throw; it only turns STARTED back to PREFETCHED.
        for (Player player : players()) {
            player.stop();
        }
    }

    @Test
    public void yesStartsTheMenuMusic() throws Exception {
        AppDriver.startToMenu(true);
        // Only the menu music starts: effect players exist from the start but are started only
        // when an effect plays.
        assertEquals(1, started().size());
        assertEquals(-1, field(newest(), "loopCount"));
    }

    @Test
    public void noLeavesAllSilentEvenInALevel() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        openLevel1(app);
        match(app);
        assertEquals(0, started().size());
    }

    @Test
    public void theMenuSoundButtonSwitchesMusicShowsAndSavesIt() throws Exception {
        AppDriver app = AppDriver.startToMenu(true);
        Player music = newest();
        int onIcon = app.screen().getPixel(97, 266);

        app.tap(120, 254);
        app.run(300);
        assertEquals(Player.CLOSED, music.getState());
        assertNotEquals(onIcon, app.screen().getPixel(97, 266));
        // The first byte of record 1 in the store "sound" holds 0 for off and 1 for on.
        assertEquals(0, RecordStore.openRecordStore("sound", false).getRecord(1)[0]);

        app.tap(120, 254);
        app.run(300);
        // Switching back on makes a new looping player rather than restarting the closed one.
        assertEquals(Player.STARTED, newest().getState());
        assertEquals(-1, field(newest(), "loopCount"));
        assertEquals(onIcon, app.screen().getPixel(97, 266));
        assertEquals(1, RecordStore.openRecordStore("sound", false).getRecord(1)[0]);
    }

    @Test
    public void aLevelPlaysGameMusicMatchEffectsAndTheWinTune() throws Exception {
        AppDriver app = AppDriver.startToMenu(true);
        Player menuMusic = newest();
        openLevel1(app);
        Player gameMusic = newest();
        assertNotSame(menuMusic, gameMusic);
        assertEquals(Player.CLOSED, menuMusic.getState());
        assertEquals(Player.STARTED, gameMusic.getState());
        assertEquals(-1, field(gameMusic, "loopCount"));

        // Closing the menu music removed it from the list, and effects sit before it, so this
        // index still finds the destroy effect.
        Player destroy = players().elementAt(Sounds.SOUND_DESTROY);  // effects come first
        match(app);
        assertEquals(Player.STARTED, destroy.getState());

        ProgressTest.endLevel(app, 3000, ProgressTest.LEVEL_DONE);
        assertEquals(Player.CLOSED, gameMusic.getState());
        assertEquals(Player.STARTED, newest().getState());
        // The win tune plays once.
        assertEquals(1, field(newest(), "loopCount"));
    }

    /** From the main menu to the board of level 1. */
    private static void openLevel1(AppDriver app) throws Exception {
        app.openClassicLevel(0);
        app.okToTheBoard();
    }

    /** Taps two neighbouring jewels whose swap lines up three, and lets the board settle. */
    private static void match(AppDriver app) throws Exception {
        app.tapMatchingSwap();
        app.run(2000);
        // A positive score is the only sign taken that the swap matched.
        assertTrue("no match made", RMSObjects.game.getScore() > 0);
    }

    /** The players made and not yet closed, oldest first, as the media stand-in keeps them. */
    @SuppressWarnings("unchecked")
    private static Vector<Player> players() throws Exception {
        return (Vector<Player>) field(Manager.class, "players");
    }

    private static Vector<Player> started() throws Exception {
        Vector<Player> started = new Vector<Player>();
        for (Player player : players()) {
            if (player.getState() == Player.STARTED) {
                started.add(player);
            }
        }
        return started;
    }

    /** The last player made: music gets a new one on every Play, effects are made at the start. */
    private static Player newest() throws Exception {
        return players().lastElement();
    }
}
