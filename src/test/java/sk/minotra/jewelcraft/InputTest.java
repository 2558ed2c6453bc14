package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static sk.minotra.jewelcraft.AppDriver.field;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.jewelcraft.screen.ScreenGame;
import sk.minotra.jewelcraft.screen.ScreenMenu;
import sk.minotra.jewelcraft.screen.ScreenRealyQuit;
import sk.minotra.jewelcraft.screen.ScreenSelectLevel;
import sk.minotra.jewelcraft.screen.ScreenSelectPack;

/** Touch and keys as they reach the screens. */
@RunWith(MidpTestRunner.class)
public class InputTest {

    /**
     * Tapping PLAY, then CLASSIC, then the page arrows, then the back corner walks each screen in
     * turn.
     */
    @Test
    public void tapsChooseInTheMenuThePackAndTheLevelPagesAndTheBackCornerGoesBack() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        app.tap(120, 134);  // PLAY
        app.waitFor(ScreenSelectPack.class);
        app.tap(120, 124);  // CLASSIC
        app.waitFor(ScreenSelectLevel.class);
        Object levels = app.topScreen();
        app.tap(120, 308);  // the down arrow: next page, on its first level
        // After the down arrow, selectedPack is 1 and selectdLevel is 20: each page shows 20
        // levels.
        assertEquals(1, field(levels, "selectedPack"));
        assertEquals(20, field(levels, "selectdLevel"));
        app.tap(120, 10);  // the up arrow
        assertEquals(0, field(levels, "selectedPack"));
        app.tap(228, 308);  // back
        app.waitFor(ScreenMenu.class);
    }

    @Test
    public void keysMoveAndChooseInTheLevelChoiceTheBoardAndTheGameMenu() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        app.openClassicLevels();
        Object levels = app.topScreen();
        app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        app.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // One right and one down from level 0 give 5, so the level grid has four columns.
        assertEquals(5, field(levels, "selectdLevel"));
        app.key(KeyEvent.KEYCODE_DPAD_CENTER);  // level 6 is locked
        app.run(300);
        assertEquals(ScreenSelectLevel.class, app.topScreen().getClass());
        // The colour is read only after the 300 ms run, so a wrong screen change would already
        // have replaced this drawing.
        assertEquals(0xffffeb3b, app.screen().getPixel(81, 92));  // the selector on level 6's button
        app.key(KeyEvent.KEYCODE_DPAD_UP);
        app.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, field(levels, "selectdLevel"));

        app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // These are five presses from level 1. Four reach the bottom row at level 17, and the
        // fifth leaves the page, landing on its first level rather than staying in the column.
        for (int row = 0; row <= 4; row++) {
            app.key(KeyEvent.KEYCODE_DPAD_DOWN);  // on from the bottom row: the next page's first level
        }
        assertEquals(20, field(levels, "selectdLevel"));
        app.key(KeyEvent.KEYCODE_DPAD_UP);  // and up from its top row: the first page's first level
        assertEquals(0, field(levels, "selectdLevel"));
        app.key(KeyEvent.KEYCODE_DPAD_CENTER);
        app.waitFor(ScreenGame.class);

        Object game = app.topScreen();
        app.okUntilScreen(AppDriver.SCREEN_BOARD, true);  // the left soft key: OK through the tutorial and the goal
        app.waitForBoardReady();
        // The start cell is read before the key, because the assertion compares the selector
        // against it.
        int cell = (Integer) field(RMSObjects.game, "selectorPos");
        app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(cell + 1, field(RMSObjects.game, "selectorPos"));

        app.key(KeyEvent.KEYCODE_BACK);  // the in-game menu
        app.waitForStatus(game, 1);
        // Only a change of the selected item is checked, so the test does not depend on which item
        // the menu opens on.
        int item = (Integer) field(game, "_iSelectedCompId");
        app.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(field(game, "_iSelectedCompId").equals(item));
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitForStatus(game, 0);
    }

    @Test
    public void aDragOffAButtonCancelsIt() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        // The lift at x 20 is off the button, so nothing may be chosen.
        dragOff(app, 120, 134, 20);  // PLAY
        assertEquals(ScreenMenu.class, app.topScreen().getClass());

        app.tap(228, 308);
        app.waitFor(ScreenRealyQuit.class);
        // The lift at x 120 is off the YES button, so the activity must not finish.
        dragOff(app, 10, 310, 120);  // YES
        assertFalse(app.activity().isFinishing());
        assertEquals(ScreenRealyQuit.class, app.topScreen().getClass());

        app.tap(230, 310);  // NO
        app.waitFor(ScreenMenu.class);
        app.openPacks();
        dragOff(app, 228, 308, 120);  // back
        assertEquals(ScreenSelectPack.class, app.topScreen().getClass());
    }

    /** Presses at (x, y), moves sideways to toX and lifts there. */
    private static void dragOff(AppDriver app, int x, int y, int toX) throws Exception {
        app.touch(MotionEvent.ACTION_DOWN, x, y);
        app.touch(MotionEvent.ACTION_MOVE, toX, y);
        app.touch(MotionEvent.ACTION_UP, toX, y);
        // This leaves time for a screen change to start, so the caller's check of the top screen
        // would catch a press that went through.
        app.run(300);
    }
}
