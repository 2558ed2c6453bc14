package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.jewelcraft.screen.ScreenMenu;

/** Playing a level from the start, as a user does: taps on the board, keys, the end, the menu. */
@RunWith(MidpTestRunner.class)
public class PlayTest {

    // ScreenGame's screens
    private static final int GAME = 0, MENU = 1, RESULT = 2, INSTRUCTIONS = 3, GOAL = 5, RESTART = 6, QUIT = 8;

    /**
     * A new driver is set by play() in every test.
     */
    private AppDriver app;

    @Test
    public void tappingAJewelThenANeighbourSwapsThemAndTheScoreBarCounts() throws Exception {
        play(0);
        Bitmap bar = header();
        app.tapMatchingSwap();
        app.waitForBoardReady();
        assertEquals(1, MainCanvas.moveCounter);
        assertTrue(RMSObjects.game.getScore() > 0);
        app.run(100);
        assertFalse(bar.sameAs(header()));
    }

    @Test
    public void arrowsMoveTheSelectorAndFireThenAnArrowSwaps() throws Exception {
        play(0);
        int[] move = AppDriver.findMatchingSwap();
        for (int sel = 27; sel != move[0]; ) {  // the selector starts on row 3, column 3
            // The column moves first, then the row. With 8 columns, sel % 8 is the column. For
            // example, from 27 to 13 the selector goes right twice to 29, then up twice to 21 and
            // 13.
            int step = sel % 8 < move[0] % 8 ? 1 : sel % 8 > move[0] % 8 ? -1 : sel < move[0] ? 8 : -8;
            app.key(step == 1 ? KeyEvent.KEYCODE_DPAD_RIGHT : step == -1 ? KeyEvent.KEYCODE_DPAD_LEFT
                    : step == 8 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
            sel += step;
        }
        // the selector's white frame on the left edge of its cell
        assertEquals(0xffffffff, app.screen().getPixel(8 + 28 * (move[0] % 8) + 2, 48 + 28 * (move[0] / 8) + 14));
        app.key(KeyEvent.KEYCODE_ENTER);
        // move[1] is taken as the right neighbour when it is move[0] + 1, and otherwise as the
        // cell below.
        app.key(move[1] == move[0] + 1 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN);
        app.waitForBoardReady();
        assertEquals(1, MainCanvas.moveCounter);
        assertTrue(RMSObjects.game.getScore() > 0);
    }

    @Test
    public void theLastMoveMeetingTheGoalShowsTheBreakdownWithItsStars() throws Exception {
        play(0);
        // With one move left, the swap in lastMove() ends the level.
        MainCanvas.moveCounter = Level._iMoves - 1;
        // A score at _iScoreHig gives the third star.
        AppDriver.setField(RMSObjects.game, "_iScore", Level._iScoreHig);
        lastMove();
        assertTrue(RMSObjects.game.isLevelDone());
        Bitmap dialog = app.screen();
        assertEquals(0xff889241, dialog.getPixel(5, 5));  // the win dialog's bar
        assertEquals(3, AppDriver.stars(dialog, 0, 40, 240, 80));
    }

    @Test
    public void runningOutShowsTheReasonAndOkStartsTheLevelAgain() throws Exception {
        play(1);
        // No score is set, so the goal is missed when the moves run out.
        MainCanvas.moveCounter = Level._iMoves - 1;
        lastMove();
        assertTrue(RMSObjects.game.isGameOver());
        assertEquals(Game.LOSE_OUT_OF_MOVES, RMSObjects.game.getLoseMode());
        assertEquals(0xff932e20, app.screen().getPixel(5, 5));  // the lose dialog's bar

        app.tap(10, 310);  // OK: the goal again, then a new board
        waitForScreen(GOAL);
        // Moves and score are reset when the goal shows again, before the board starts.
        assertEquals(0, MainCanvas.moveCounter);
        assertEquals(0, RMSObjects.game.getScore());
        app.tap(10, 310);
        waitForScreen(GAME);
        app.waitForBoardReady();
    }

    @Test
    public void menuRestartAsksFirstThenStartsTheLevelAgain() throws Exception {
        play(0);
        app.tapMatchingSwap();
        app.waitForBoardReady();

        app.key(KeyEvent.KEYCODE_BACK);  // right soft key
        waitForScreen(MENU);
        app.tap(120, 156);  // RESTART
        waitForScreen(RESTART);
        app.key(KeyEvent.KEYCODE_BACK);  // NO
        waitForScreen(MENU);
        // NO keeps the move already made.
        assertEquals(1, MainCanvas.moveCounter);
        app.tap(120, 156);
        waitForScreen(RESTART);
        app.tap(10, 310);  // YES
        waitForScreen(GAME);
        app.waitForBoardReady();
        assertEquals(0, MainCanvas.moveCounter);
        assertEquals(0, RMSObjects.game.getScore());
    }

    @Test
    public void menuCornerOffersInstructionsSoundAndMainMenuAfterAQuestion() throws Exception {
        play(0);
        app.tap(228, 308);  // the menu corner
        waitForScreen(MENU);
        app.tap(120, 212);  // INSTRUCTIONS
        waitForScreen(INSTRUCTIONS);
        app.key(KeyEvent.KEYCODE_BACK);
        waitForScreen(MENU);

        app.tap(120, 184);  // SOUND
        assertTrue(MainCanvas.soundManager.IsSoundOn());
        // The driver starts with sound off, so this first tap turns it on. The "sound" store's
        // record 1 keeps the setting in its first byte.
        assertEquals(1, RecordStore.openRecordStore("sound", false).getRecord(1)[0]);
        app.tap(120, 184);
        assertFalse(MainCanvas.soundManager.IsSoundOn());
        assertEquals(0, RecordStore.openRecordStore("sound", false).getRecord(1)[0]);

        app.tap(120, 240);  // MAIN MENU
        waitForScreen(QUIT);
        app.tap(10, 310);  // YES
        app.waitFor(ScreenMenu.class);
    }

    /**
     * Starts the app and goes PLAY, CLASSIC, the level (levels before it are won first), through
     * its tutorial and goal screens to a still board.
     */
    private void play(int level) throws Exception {
        app = AppDriver.startToMenu(false);
        // The levels before the chosen one are stored as won, so the chosen level is open.
        AppDriver.storeWonLevels(false, level, 1);
        app.openClassicLevel(level);
        // okToTheBoard reports the last screen it passed. For these levels that is the goal
        // screen.
        assertEquals(GOAL, app.okToTheBoard());
    }

    /** Makes one matching swap with the last move, then waits for the end dialog. */
    private void lastMove() throws Exception {
        app.tapMatchingSwap();
        waitForScreen(RESULT);
    }

    private void waitForScreen(int status) throws Exception {
        app.waitForStatus(app.topScreen(), status);
        // The status changes before the new screen is drawn, so 200 ms more lets pixels and taps
        // meet it.
        app.run(200);
    }

    private Bitmap header() {
        Bitmap screen = app.screen();
        // The top 40 rows of the 240-pixel-wide screen hold the score bar.
        return Bitmap.createBitmap(screen, 0, 0, 240, 40);
    }
}
