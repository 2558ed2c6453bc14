package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import sk.minotra.jewelcraft.util.Keys;
import sk.minotra.jewelcraft.util.Rectangle;

/** Touch and keys as they reach the screens, and the rules of the key table and the hit areas. */
@RunWith(MidpTestRunner.class)
public class InputTest {

    @Test
    public void tapsChooseInTheMenuThePackAndTheLevelPagesAndTheBackCornerGoesBack() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        app.tap(120, 134);  // PLAY
        app.waitFor(ScreenSelectPack.class);
        app.tap(120, 124);  // CLASSIC
        app.waitFor(ScreenSelectLevel.class);
        Object levels = app.topScreen();
        app.tap(120, 308);  // the down arrow: next page
        assertEquals(1, field(levels, "selectedPack"));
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
        assertEquals(5, field(levels, "selectdLevel"));
        app.key(KeyEvent.KEYCODE_DPAD_CENTER);  // level 6 is locked
        app.run(300);
        assertEquals(ScreenSelectLevel.class, app.topScreen().getClass());
        app.key(KeyEvent.KEYCODE_DPAD_UP);
        app.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, field(levels, "selectdLevel"));
        app.key(KeyEvent.KEYCODE_DPAD_CENTER);
        app.waitFor(ScreenGame.class);

        Object game = app.topScreen();
        long end = System.currentTimeMillis() + 10000;
        while (!field(game, "_iStatus").equals(0) && System.currentTimeMillis() < end) {
            app.key(KeyEvent.KEYCODE_MENU);  // the left soft key: OK through the tutorial and the goal
            app.run(200);
        }
        app.waitForStatus(game, 0);
        app.waitForBoardReady();
        int cell = (Integer) field(RMSObjects.game, "selectorPos");
        app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(cell + 1, field(RMSObjects.game, "selectorPos"));

        app.key(KeyEvent.KEYCODE_BACK);  // the in-game menu
        app.waitForStatus(game, 1);
        int item = (Integer) field(game, "_iSelectedCompId");
        app.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(field(game, "_iSelectedCompId").equals(item));
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitForStatus(game, 0);
    }

    @Test
    public void aDragOffAButtonCancelsIt() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        dragOff(app, 120, 134, 20);  // PLAY
        assertEquals(ScreenMenu.class, app.topScreen().getClass());

        app.tap(228, 308);
        app.waitFor(ScreenRealyQuit.class);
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
        app.run(300);
    }

    @Test
    public void keysGiveTheirActionsAndNoOther() {
        int[][] keysOfAction = { {}, {19, 9}, {20, 15}, {21, 11}, {22, 13}, {23, 66, 12} };
        int[] others = {-7, -6, 7, 8, 10, 14, 16, 4, 82};
        for (int action = 1; action <= 5; action++) {
            for (int other = 1; other <= 5; other++) {
                for (int key : keysOfAction[other]) {
                    assertEquals("key " + key + " action " + action, action == other, Keys.isActionGeneratedByKey(action, key));
                }
            }
            for (int key : others) {
                assertFalse("key " + key, Keys.isActionGeneratedByKey(action, key));
            }
        }
        assertTrue(Keys.isFKLeftCode(-6) && !Keys.isFKLeftCode(-7));
        assertTrue(Keys.isFKRightCode(-7) && !Keys.isFKRightCode(-6));
    }

    @Test
    public void anActionHoldsWhileAKeyGivingItIsDownAndReleasesOfKeysNotDownDoNothing() {
        Keys.resetAllPressedKeysAndActions();
        Keys.keyPressed(20);
        Keys.keyPressed(20);
        Keys.keyPressed(15);
        Keys.keyReleased(19);
        Keys.keyReleased(20);
        assertTrue(Keys.isActionPressed(2));
        assertFalse(Keys.isKeyPressed(20));
        Keys.keyReleased(15);
        assertFalse(Keys.isActionPressed(2));

        Keys.keyPressed(-7);
        Keys.keyPressed(23);
        Keys.resetAllPressedKeysAndActions();
        assertFalse(Keys.isKeyPressed(-7) || Keys.isActionPressed(5));
    }

    @Test
    public void rectanglesHoldTheirLeftAndTopEdgesButNotTheRightAndBottom() {
        Rectangle cell = new Rectangle(10, 20, 28, 28);
        assertTrue(cell.contains(10, 20) && cell.contains(37, 47));
        assertFalse(cell.contains(9, 30) || cell.contains(20, 19) || cell.contains(38, 30) || cell.contains(20, 48));
    }
}
