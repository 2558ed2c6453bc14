/*
 * Drives the app from its main menu through the help, about and quit screens and through pause and
 * resume, using AppDriver's taps, key and touch events and simulated time, and reading private
 * fields to check state. Each test starts its own app with AppDriver.startToMenu, and the music
 * checks read the sound manager's player through the static MainCanvas.soundManager. The helpers
 * poll with waitUntil, so an assertion only runs once the app has caught up.
 */
package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.minotra.jewelcraft.AppDriver.field;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.jewelcraft.screen.ScreenAbout;
import sk.minotra.jewelcraft.screen.ScreenInstructions;
import sk.minotra.jewelcraft.screen.ScreenMenu;
import sk.minotra.jewelcraft.screen.ScreenRealyQuit;
import sk.minotra.jewelcraft.util.Keys;

/** The main menu's screens and the app's life, from the start, as a user does them. */
@RunWith(MidpTestRunner.class)
public class MenuTest {

    @Test
    public void instructionsScrollWhileAnArrowIsHeldAndByDraggingThenGoBack() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        app.tap(120, 174);  // HELP
        app.waitFor(ScreenInstructions.class);
        Object help = app.topScreen();
        Bitmap first = app.screen();

        app.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        // The inner call waits until the offset passes 0 and returns it, and the outer one waits
        // until it passes that value, so the text moved twice while only the key-down had been
        // sent.
        waitForOffsetAbove(app, help, waitForOffsetAbove(app, help, 0));  // goes on while the arrow is held
        app.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        app.run(100);
        // The offset is read 100 ms after the key-up and must not change over the next 200 ms, so
        // the scrolling stopped on release.
        int scrolled = (Integer) field(help, "_iTextOffsetY");
        app.run(200);
        assertEquals(scrolled, field(help, "_iTextOffsetY"));
        // The bitmap taken before scrolling must differ from the screen now, so the scroll is
        // drawn and not only stored.
        assertFalse(first.sameAs(app.screen()));

        app.touch(MotionEvent.ACTION_DOWN, 120, 100);  // a drag in the upper half moves the text back
        app.touch(MotionEvent.ACTION_MOVE, 120, 90);
        app.touch(MotionEvent.ACTION_UP, 120, 90);
        // Moving the finger from y 100 to y 90 must lower the offset below the scrolled value.
        assertTrue((Integer) field(help, "_iTextOffsetY") < scrolled);

        // the up arrow, on the dialog's top edge, holds the key that scrolls back while pressed
        app.activity().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 24, 0));
        // The down is sent straight to the activity with no up after it, so this check runs while
        // the finger is still on the arrow; the following up lifts it.
        assertTrue(Keys.isKeyPressed(9));
        app.touch(MotionEvent.ACTION_UP, 120, 24);

        app.key(KeyEvent.KEYCODE_BACK);
        app.waitFor(ScreenMenu.class);
    }

    @Test
    public void aboutShowsNameAndVersionFromTheDescriptorThenGoesBack() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        app.tap(120, 213);  // ABOUT
        app.waitFor(ScreenAbout.class);
        Bundle descriptor = app.activity().getPackageManager()
                .getActivityInfo(app.activity().getComponentName(), PackageManager.GET_META_DATA).metaData;
        // The expected text is built from the activity's meta-data as a list's toString, the name
        // upper-cased and then the version, e.g. name "abc" and version "1.2" give "[ABC, 1.2]",
        // and is compared with the about text's lines.
        assertEquals("[" + descriptor.getString("MIDlet-Name").toUpperCase() + ", " + descriptor.getString("MIDlet-Version") + "]",
                field(field(app.topScreen(), "_ptAbout"), "lines").toString());

        app.tap(228, 308);  // back, bottom-right corner
        app.waitFor(ScreenMenu.class);
    }

    @Test
    public void quitAsksThenNoReturnsToTheMenuAndYesFinishesTheActivity() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        app.tap(228, 308);  // quit, bottom-right corner
        app.waitFor(ScreenRealyQuit.class);
        app.tap(230, 310);  // NO
        app.waitFor(ScreenMenu.class);
        assertFalse(app.activity().isFinishing());

        app.key(KeyEvent.KEYCODE_BACK);  // the right soft key asks too
        app.waitFor(ScreenRealyQuit.class);
        app.tap(10, 310);  // YES
        // YES finishes the activity at once, so no wait comes before the check.
        assertTrue(app.activity().isFinishing());
    }

    @Test
    public void pauseInALevelStopsTheMusicAndOpensTheGameMenuResumeCarriesOn() throws Exception {
        // Unlike the menu-only tests, this one starts with true, and the music checks below rely
        // on it.
        AppDriver app = AppDriver.startToMenu(true);
        Object game = app.openClassicLevel(0);
        app.okToTheBoard();
        assertTrue(musicPlaying());

        app.controller.pause();
        app.waitForStatus(game, 1);  // the in-game menu
        assertFalse(musicPlaying());

        app.controller.resume();
        waitForMusic(app);
        assertSame(game, app.topScreen());
        // Resume leaves the game on its in-game menu, status 1, and does not return to the board
        // by itself.
        assertEquals(1, field(game, "_iStatus"));
        app.key(KeyEvent.KEYCODE_BACK);  // back to the board
        app.waitForStatus(game, 0);
    }

    @Test
    public void aResumeWhileTheScreenIsLockedChangesNothingUntilTheNextOne() throws Exception {
        AppDriver app = AppDriver.startToMenu(true);
        waitForMusic(app);
        app.controller.pause();
        assertFalse(musicPlaying());

        KeyguardManager keyguard = (KeyguardManager) app.activity().getSystemService(Context.KEYGUARD_SERVICE);
        // Robolectric's shadow makes the keyguard report a locked screen; the resume that follows
        // leaves the canvas interrupted and the music off even after 1.5 s.
        shadowOf(keyguard).setKeyguardLocked(true);
        app.controller.resume();
        app.run(1500);
        assertTrue(app.canvas().isInterrupted());
        assertFalse(musicPlaying());

        shadowOf(keyguard).setKeyguardLocked(false);
        // Once the screen is unlocked, only a new pause and resume pair restarts the music;
        // pause() returns the controller, so the calls chain.
        app.controller.pause().resume();
        waitForMusic(app);
        assertFalse(app.canvas().isInterrupted());
    }

    private static int waitForOffsetAbove(AppDriver app, Object help, int offset) throws Exception {
        // Polls until the offset is above the given value, with the message "not scrolled", then
        // returns the new offset so calls can nest.
        app.waitUntil("not scrolled", () -> (Integer) field(help, "_iTextOffsetY") > offset);
        return (Integer) field(help, "_iTextOffsetY");
    }

    private static void waitForMusic(AppDriver app) throws Exception {
        app.waitUntil("no music", MenuTest::musicPlaying);
    }

    private static boolean musicPlaying() throws Exception {
        Player music = (Player) field(MainCanvas.soundManager, "music");
        // A player not yet created counts as silent, and only the STARTED state counts as playing.
        return music != null && music.getState() == Player.STARTED;
    }
}
