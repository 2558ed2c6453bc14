package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.jewelcraft.powV2.PowV2ScoreItem;
import sk.minotra.jewelcraft.powV2.PowV2Scores;
import sk.minotra.jewelcraft.screen.ScreenGame;
import sk.minotra.jewelcraft.screen.ScreenMenu;
import sk.minotra.jewelcraft.screen.ScreenSelectLevel;
import sk.minotra.jewelcraft.screen.ScreenSelectPack;

/** Playing a level from the start, as a user does: taps on the board, keys, the end, the menu. */
@RunWith(MidpTestRunner.class)
public class PlayTest {

    // ScreenGame's screens
    private static final int GAME = 0, MENU = 1, RESULT = 2, INSTRUCTIONS = 3, GOAL = 5, RESTART = 6, QUIT = 8;

    private AppDriver app;

    @Test
    public void tappingAJewelThenANeighbourSwapsThemAndTheScoreBarCounts() throws Exception {
        play(0);
        Bitmap bar = header();
        int[] move = findMove();
        tapCell(move[0]);
        tapCell(move[1]);
        waitForBoard();
        assertEquals(1, MainCanvas.moveCounter);
        assertTrue(RMSObjects.game.getScore() > 0);
        app.run(100);
        assertFalse(bar.sameAs(header()));
    }

    @Test
    public void arrowsMoveTheSelectorAndFireThenAnArrowSwaps() throws Exception {
        play(0);
        int[] move = findMove();
        for (int sel = 27; sel != move[0]; ) {  // the selector starts on row 3, column 3
            int step = sel % 8 < move[0] % 8 ? 1 : sel % 8 > move[0] % 8 ? -1 : sel < move[0] ? 8 : -8;
            app.key(step == 1 ? KeyEvent.KEYCODE_DPAD_RIGHT : step == -1 ? KeyEvent.KEYCODE_DPAD_LEFT
                    : step == 8 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
            sel += step;
        }
        app.key(KeyEvent.KEYCODE_ENTER);
        app.key(move[1] == move[0] + 1 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN);
        waitForBoard();
        assertEquals(1, MainCanvas.moveCounter);
        assertTrue(RMSObjects.game.getScore() > 0);
    }

    @Test
    public void theLastMoveMeetingTheGoalShowsTheBreakdownWithItsStars() throws Exception {
        play(0);
        MainCanvas.moveCounter = Level._iMoves - 1;
        set(RMSObjects.game, "_iScore", Level._iScoreHig);
        lastMove();
        assertTrue(RMSObjects.game.isLevelDone());
        Bitmap dialog = app.screen();
        assertEquals(0xff889241, dialog.getPixel(5, 5));  // the win dialog's bar
        int star = 0;
        for (int x = 0; x < 240; x++) {
            for (int y = 40; y < 120; y++) {
                star += dialog.getPixel(x, y) == 0xffffd600 ? 1 : 0;
            }
        }
        assertEquals(3 * 20, star);  // hviezda.png has 20 pixels of that colour
    }

    @Test
    public void runningOutShowsTheReasonAndOkStartsTheLevelAgain() throws Exception {
        play(1);
        MainCanvas.moveCounter = Level._iMoves - 1;
        lastMove();
        assertTrue(RMSObjects.game.isGameOver());
        assertEquals(Game.LOSE_OUT_OF_MOVES, RMSObjects.game.getLoseMode());
        assertEquals(0xff932e20, app.screen().getPixel(5, 5));  // the lose dialog's bar

        app.tap(10, 310);  // OK: the goal again, then a new board
        waitForScreen(GOAL);
        assertEquals(0, MainCanvas.moveCounter);
        assertEquals(0, RMSObjects.game.getScore());
        app.tap(10, 310);
        waitForScreen(GAME);
        waitForBoard();
    }

    @Test
    public void menuRestartAsksFirstThenStartsTheLevelAgain() throws Exception {
        play(0);
        int[] move = findMove();
        tapCell(move[0]);
        tapCell(move[1]);
        waitForBoard();

        app.key(KeyEvent.KEYCODE_BACK);  // right soft key
        waitForScreen(MENU);
        app.tap(120, 156);  // RESTART
        waitForScreen(RESTART);
        app.key(KeyEvent.KEYCODE_BACK);  // NO
        waitForScreen(MENU);
        assertEquals(1, MainCanvas.moveCounter);
        app.tap(120, 156);
        waitForScreen(RESTART);
        app.tap(10, 310);  // YES
        waitForScreen(GAME);
        waitForBoard();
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
        app.tap(120, 184);
        assertFalse(MainCanvas.soundManager.IsSoundOn());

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
        app = ProgressTest.start(false);
        RMSObjects.localScores = new PowV2Scores();
        for (int i = 0; i < level; i++) {
            PowV2ScoreItem won = new PowV2ScoreItem();
            won.scorePos = i;
            won.scoreValue = 1;
            won.userName = Integer.toString(i);
            RMSObjects.localScores.insertScoreItem(won, i);
        }
        RMSObjects.createRMSConnect(0);
        RMSObjects.rmsConnects[0].save();
        app.tap(120, 135);  // PLAY
        app.waitFor(ScreenSelectPack.class);
        app.tap(120, 124);  // CLASSIC
        app.waitFor(ScreenSelectLevel.class);
        app.tap(40 + 52 * (level % 4), 38 + 54 * (level / 4));
        app.waitFor(ScreenGame.class);
        int shown = -1;
        for (long end = System.currentTimeMillis() + 10000; screen() != GAME; app.run(200)) {
            assertTrue("no board", System.currentTimeMillis() < end);
            shown = screen();
            app.tap(10, 310);  // OK
        }
        assertEquals(GOAL, shown);
        waitForBoard();
    }

    /** Makes one matching swap with the last move, then waits for the end dialog. */
    private void lastMove() throws Exception {
        int[] move = findMove();
        tapCell(move[0]);
        tapCell(move[1]);
        waitForScreen(RESULT);
    }

    private int screen() throws Exception {
        return ProgressTest.status(app.topScreen());
    }

    private void waitForScreen(int status) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; screen() != status; app.run(50)) {
            assertTrue("screen " + screen(), System.currentTimeMillis() < end);
        }
        app.run(200);
    }

    /** Waits until the board is still and takes input. */
    private void waitForBoard() throws Exception {
        for (long end = System.currentTimeMillis() + 10000; ProgressTest.status(RMSObjects.game) != 2; app.run(50)) {
            assertTrue("board still moving", System.currentTimeMillis() < end);
        }
    }

    private Bitmap header() {
        Bitmap screen = app.screen();
        return Bitmap.createBitmap(screen, 0, 0, 240, 40);
    }

    private void tapCell(int pos) throws InterruptedException {
        app.tap(8 + 28 * (pos % 8) + 14, 48 + 28 * (pos / 8) + 14);
    }

    /** A cell and its right or lower neighbour whose swap lines up three. */
    private int[] findMove() throws Exception {
        Jewel[] jewels = (Jewel[]) get(RMSObjects.game, "jewels");
        int[] colors = new int[64];
        for (int i = 0; i < 64; i++) {
            colors[i] = jewels[i].isColorDepended() ? jewels[i].getColor() : -1 - i;
        }
        for (int a = 0; a < 64; a++) {
            for (int b : new int[] {a % 8 < 7 ? a + 1 : -1, a < 56 ? a + 8 : -1}) {
                if (b >= 0) {
                    int c = colors[a];
                    colors[a] = colors[b];
                    colors[b] = c;
                    boolean match = lines(colors, a) || lines(colors, b);
                    colors[b] = colors[a];
                    colors[a] = c;
                    if (match) {
                        return new int[] {a, b};
                    }
                }
            }
        }
        throw new AssertionError("no move on the board");
    }

    private static boolean lines(int[] colors, int pos) {
        int row = pos / 8, col = pos % 8, h = 1, v = 1;
        for (int x = col - 1; x >= 0 && colors[row * 8 + x] == colors[pos]; x--) h++;
        for (int x = col + 1; x < 8 && colors[row * 8 + x] == colors[pos]; x++) h++;
        for (int y = row - 1; y >= 0 && colors[y * 8 + col] == colors[pos]; y--) v++;
        for (int y = row + 1; y < 8 && colors[y * 8 + col] == colors[pos]; y++) v++;
        return h > 2 || v > 2;
    }

    private static Object get(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static void set(Object object, String name, Object value) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }
}
