package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RateControl;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.jewelcraft.screen.ScreenGame;
import sk.minotra.jewelcraft.screen.ScreenSelectLevel;

/**
 * Music and effects as the player hears them. The media stand-in plays nothing, so a player that
 * was started stays STARTED: music loops (-1) or plays once (1); effects are started at a rate.
 */
@RunWith(MidpTestRunner.class)
public class SoundTest {

    /** A new device: whatever earlier tests started is stopped. */
    @Before
    public void quiet() throws Exception {
        for (Object player : Manager.getPlayers()) {
            ((Player) player).stop();
        }
    }

    @Test
    public void yesStartsTheMenuMusic() throws Exception {
        ProgressTest.start(true);
        assertEquals(1, started().size());
        assertEquals(-1, newest().getLoopCount());
    }

    @Test
    public void noLeavesAllSilentEvenInALevel() throws Exception {
        AppDriver app = ProgressTest.toPacks(false);
        openLevel1(app);
        match(app);
        assertEquals(0, started().size());
    }

    @Test
    public void theMenuSoundButtonSwitchesMusicShowsAndSavesIt() throws Exception {
        AppDriver app = ProgressTest.start(true);
        Player music = newest();
        int onIcon = app.screen().getPixel(97, 266);

        app.tap(120, 254);
        app.run(300);
        assertEquals(Player.CLOSED, music.getState());
        assertNotEquals(onIcon, app.screen().getPixel(97, 266));
        assertEquals(0, RecordStore.openRecordStore("sound", false).getRecord(1)[0]);

        app.tap(120, 254);
        app.run(300);
        assertEquals(Player.STARTED, newest().getState());
        assertEquals(-1, newest().getLoopCount());
        assertEquals(onIcon, app.screen().getPixel(97, 266));
        assertEquals(1, RecordStore.openRecordStore("sound", false).getRecord(1)[0]);
    }

    @Test
    public void aLevelPlaysGameMusicMatchEffectsAndTheWinTune() throws Exception {
        AppDriver app = ProgressTest.toPacks(true);
        Player menuMusic = newest();
        openLevel1(app);
        Player gameMusic = newest();
        assertNotSame(menuMusic, gameMusic);
        assertEquals(Player.CLOSED, menuMusic.getState());
        assertEquals(Player.STARTED, gameMusic.getState());
        assertEquals(-1, gameMusic.getLoopCount());

        match(app);
        boolean destroyed = false;  // the only effect played at another rate than 1
        for (Player player : started()) {
            destroyed |= ((RateControl) player.getControl("RateControl")).getRate() != 100000;
        }
        assertTrue(destroyed);

        ProgressTest.endLevel(app, 3000, ProgressTest.LEVEL_DONE);
        assertEquals(Player.CLOSED, gameMusic.getState());
        assertEquals(Player.STARTED, newest().getState());
        assertEquals(1, newest().getLoopCount());
    }

    @Test
    public void aLossPlaysItsTune() throws Exception {
        AppDriver app = ProgressTest.toPacks(true);
        openLevel1(app);
        Player gameMusic = newest();
        ProgressTest.endLevel(app, 0, ProgressTest.GAME_OVER);
        assertEquals(Player.CLOSED, gameMusic.getState());
        assertNotSame(gameMusic, newest());
        assertEquals(Player.STARTED, newest().getState());
        assertEquals(1, newest().getLoopCount());
    }

    private static void openLevel1(AppDriver app) throws Exception {
        app.tap(120, ProgressTest.CLASSIC[1]);
        app.waitFor(ScreenSelectLevel.class);
        ProgressTest.tapLevel(app, 0);
        app.waitFor(ScreenGame.class);
        ProgressTest.startLevel(app);
    }

    /** Taps two neighbouring jewels whose swap lines up three, and lets the board settle. */
    private static void match(AppDriver app) throws Exception {
        Field field = Game.class.getDeclaredField("jewels");
        field.setAccessible(true);
        Jewel[] jewels = (Jewel[]) field.get(RMSObjects.game);
        int[] c = new int[64];
        for (int i = 0; i < 64; i++) {
            c[i] = jewels[i].getColor();
        }
        for (int p = 0; p < 64; p++) {
            for (int q : new int[] {p + 1, p + 8}) {
                if (q >= 64 || q == p + 1 && q % 8 == 0) {
                    continue;
                }
                int t = c[p];
                c[p] = c[q];
                c[q] = t;
                boolean line = line(c, p) || line(c, q);
                c[q] = c[p];
                c[p] = t;
                if (line) {
                    app.tap(22 + 28 * (p % 8), 62 + 28 * (p / 8));  // the board starts at (8, 48)
                    app.tap(22 + 28 * (q % 8), 62 + 28 * (q / 8));
                    app.run(2000);
                    assertTrue("no match made", RMSObjects.game.getScore() > 0);
                    return;
                }
            }
        }
        throw new AssertionError("no move on the board");
    }

    private static boolean line(int[] c, int p) {
        int row = 1, col = 1;
        for (int x = p % 8 - 1; x >= 0 && c[p - p % 8 + x] == c[p]; x--) row++;
        for (int x = p % 8 + 1; x < 8 && c[p - p % 8 + x] == c[p]; x++) row++;
        for (int y = p / 8 - 1; y >= 0 && c[y * 8 + p % 8] == c[p]; y--) col++;
        for (int y = p / 8 + 1; y < 8 && c[y * 8 + p % 8] == c[p]; y++) col++;
        return row >= 3 || col >= 3;
    }

    private static Vector<Player> started() {
        Vector<Player> started = new Vector<Player>();
        for (Object player : Manager.getPlayers()) {
            if (((Player) player).getState() == Player.STARTED) {
                started.add((Player) player);
            }
        }
        return started;
    }

    /** The last player made: music gets a new one on every Play, effects are made at the start. */
    private static Player newest() {
        return (Player) Manager.getPlayers().lastElement();
    }
}
