/*
 * Each test builds a fresh Game on static screen, sound and sprite settings, loads a level, then
 * paints its own colours over the board so that only the cells a test recolours can line up. Moves
 * are made by tapping two cells and stepping update until the board reacts. The tests then read
 * Game's private jewels and status, and the static state of Level, MainCanvas.moveCounter, Block,
 * Flame and Storm. The level's rules for scoring, specials, bubbles, diamonds, blocks and timers
 * are checked against that state. setUp must run before start, and start before any swap.
 */
package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.jewelcraft.AppDriver.field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.jewelcraft.fx.SoundManager;

/**
 * Game's rules on a known board, driven as ScreenGame drives it: restartGame after the level is
 * loaded, taps through Game.pointerPressed, update steps of one animation tick each.
 */
@RunWith(MidpTestRunner.class)
public class GameRulesTest {

    /**
     * Values of Game's _iStatus: swap stops at DESTROY so a test can look at the cleared cells
     * before they refill.
     */
    private static final int READY = 2, DESTROY = 5;

    private Game game;

    @Before
    public void setUp() {
        // what MainCanvas and ScreenGame set up before a level starts
        MainCanvas.WIDTH = 240;
        MainCanvas.HEIGHT = 320;
        MainCanvas.soundManager = new SoundManager();
        MainCanvas.soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
        Resources.initGraphicsDirs(240, 320);
        Resources.loadSprite(0);
        Jewel.BLOCKSIZE = 28;
        // 224 is the board's width, 8 cells of 28 px; shifted left by 8 and divided by 48 it gives
        // 1194.
        Jewel.MOVE_VELOCITY = (224 << 8) / 48;
        game = new Game();
    }

    /**
     * Starts the level on a board with no match and no bonus: colour (row + 2 * column) % 5, so
     * neighbours in a row differ by 2 and in a column by 1.
     */
    private void start(int level) throws Exception {
        // Fills Level's static fields (mode, colours, moves, minimum score, time) that restartGame
        // and the assertions read.
        Level.getLevel(level);
        game.restartGame(null, Level._iGameMode, level, 0, Level._iGameColors);
        // The board is settled before it is recoloured, so no running animation overwrites the new
        // colours.
        settle();
        for (int i = 0; i < 64; i++) {
            jewel(i).setBonus(0);
            // Cell 26 (row 3, column 2) gets (3 + 4) % 5 = 2, and 27 gets 4. Colours 7 and 8,
            // which the tests paint, lie outside 0..4 and so match only each other.
            jewel(i).setColor((i / 8 + 2 * (i % 8)) % 5);
        }
    }

    private Jewel jewel(int pos) throws Exception {
        return ((Jewel[]) field(game, "jewels"))[pos];
    }

    private int status() throws Exception {
        return AppDriver.status(game);
    }

    /** Runs until the board is still again (or the level ended); fails after 500 ticks. */
    private void settle() throws Exception {
        for (int i = 0; i < 500; i++) {
            game.update(60);
            int s = status();
            // An ended level may never return to READY, so either end also stops the loop.
            if (s == READY || game.isLevelDone() || game.isGameOver()) {
                return;
            }
        }
        throw new AssertionError("board never settled, status " + status());
    }

    /** Runs until the level has ended and the board has fallen away; fails after 2000 ticks. */
    private void finish() throws Exception {
        for (int i = 0; i < 2000 && !game.isLevelDone() && !game.isGameOver(); i++) {
            game.update(60);
        }
        assertTrue("level still running, status " + status(), game.isLevelDone() || game.isGameOver());
    }

    private void score(int score) throws Exception {
        AppDriver.setField(game, "_iScore", score);
    }

    private void tap(int pos) {
        // Cell centre in pixels: cell 27 is at x = 8 + 84 + 14 = 106, y = 48 + 84 + 14 = 146.
        game.pointerPressed(8 + 28 * (pos % 8) + 14, 48 + 28 * (pos / 8) + 14);
    }

    /** Taps a then b and runs until the match (if any) is found. */
    private void swap(int a, int b) throws Exception {
        tap(a);
        tap(b);
        // A swap without a match goes back and ends at READY; one with a match stops at DESTROY;
        // both within 50 ticks.
        for (int i = 0; i < 50 && status() != DESTROY && status() != READY; i++) {
            game.update(60);
        }
    }

    private void color(int color, int... cells) throws Exception {
        for (int c : cells) {
            jewel(c).setColor(color);
        }
    }

    @Test
    public void aNewBoardHoldsTheLevelsColoursAndNoLineOfThree() throws Exception {
        Level.getLevel(1);
        game.restartGame(null, Level._iGameMode, 1, 0, Level._iGameColors);
        for (int i = 0; i < 64; i++) {
            int c = jewel(i).getColor();
            assertTrue(c >= 0 && c < Level._iGameColors);
            assertFalse("row at " + i, i % 8 < 6 && c == jewel(i + 1).getColor() && c == jewel(i + 2).getColor());
            assertFalse("column at " + i, i < 48 && c == jewel(i + 8).getColor() && c == jewel(i + 16).getColor());
        }
    }

    @Test
    public void swapWithoutMatchGoesBackAndCountsNoMove() throws Exception {
        start(1);
        int left = jewel(27).getColor(), right = jewel(28).getColor();
        swap(27, 28);
        settle();
        assertEquals(left, jewel(27).getColor());
        assertEquals(right, jewel(28).getColor());
        assertEquals(0, MainCanvas.moveCounter);
        assertEquals(0, game.getScore());
    }

    @Test
    public void matchClearsScoresAndRefills() throws Exception {
        start(1);
        // 7 on cells 24 and 25 of row 3, and below 26 (34), which is swapped up
        color(7, 24, 25, 34);
        swap(34, 26);
        assertEquals(DESTROY, status());
        // Three jewels at 5 points each.
        assertEquals(15, game.getScore());
        settle();
        assertEquals(1, MainCanvas.moveCounter);
        for (int i = 0; i < 64; i++) {
            assertTrue(jewel(i).getResource() != 1);
            assertTrue(jewel(i).getColor() < 7);
        }
    }

    @Test
    public void fallingJewelsThatLineUpClearAgainAtAHigherRate() throws Exception {
        start(1);
        // clearing 24-26 drops cell 18 (8) into row 3 beside 27 and 28 (8)
        color(7, 24, 25, 34);
        color(8, 18, 27, 28);
        swap(34, 26);
        settle();
        // 3 jewels at 5 points, then 3 at 6
        assertTrue("score " + game.getScore(), game.getScore() >= 33);
        assertEquals(1, MainCanvas.moveCounter);
    }

    @Test
    public void longerRunsAndCrossingLinesMakeSpecials() throws Exception {
        start(1);
        // Four in a row give a bomb, five a spectrum, and a row meeting a column (10 and 18 above
        // 26) a cross where they meet.
        color(7, 24, 25, 27, 34);
        swap(34, 26);
        assertEquals(Jewel.BONUS_BOMB, jewel(26).getBonus());

        start(1);
        color(7, 24, 25, 27, 28, 34);
        swap(34, 26);
        assertEquals(Jewel.BONUS_SPECTRUM, jewel(26).getBonus());

        start(1);
        color(7, 10, 18, 24, 25, 27);
        swap(27, 26);
        assertEquals(Jewel.BONUS_CROSS, jewel(26).getBonus());
        settle();
        // The cross stays on its cell after the board settles.
        assertEquals(Jewel.BONUS_CROSS, jewel(26).getBonus());

        // a row of 5 from column 0 crossing a column: the spectrum stays in the row
        start(1);
        // Cell 16 moves down to 24, making row 24..28 and column 24, 32, 40 meet at 24.
        color(7, 16, 25, 26, 27, 28, 32, 40);
        swap(16, 24);
        assertEquals(Jewel.BONUS_CROSS, jewel(24).getBonus());
        assertEquals(Jewel.BONUS_SPECTRUM, jewel(25).getBonus());
    }

    @Test
    public void bombClearsItsSquareInFlames() throws Exception {
        start(1);
        // Swapping 17 into 18 lines up column 10, 18, 26 with the bomb at 26, so the 3x3 square
        // around 26 is cleared.
        color(7, 10, 17, 26);
        jewel(26).setBonus(Jewel.BONUS_BOMB);
        swap(17, 18);
        for (int pos : new int[] {17, 18, 19, 25, 26, 27, 33, 34, 35}) {
            assertEquals("cell " + pos, 1, jewel(pos).getResource());
        }
        assertTrue(Flame.getFrame(33) >= 0);
        // Cell 36 lies outside that square and stays.
        assertEquals(0, jewel(36).getResource());
    }

    @Test
    public void crossClearsItsRowAndColumn() throws Exception {
        start(1);
        // Cell 33 moves up to 25, making row 24..26 with the cross at 26.
        color(7, 24, 26, 33);
        jewel(26).setBonus(Jewel.BONUS_CROSS);
        swap(33, 25);
        for (int i = 0; i < 8; i++) {
            assertEquals(1, jewel(24 + i).getResource());
            assertEquals(1, jewel(2 + 8 * i).getResource());
        }
        assertTrue(Flame.getFrame(58) >= 0);
        // 8 cells of row 3 and 8 of column 2 share cell 26: 15 jewels at 5 points each give 75.
        assertEquals(75, game.getScore());
    }

    @Test
    public void spectrumClearsThePartnersColourAlongATrail() throws Exception {
        start(1);
        // Swapping the spectrum with 27 is expected to clear every jewel of 27's colour, each
        // along one trail counted by Storm.
        jewel(26).setBonus(Jewel.BONUS_SPECTRUM);
        int color = jewel(27).getColor(), count = 0;
        for (int i = 0; i < 64; i++) {
            count += jewel(i).getColor() == color ? 1 : 0;
        }
        swap(26, 27);
        for (int i = 0; i < 64; i++) {
            if (jewel(i).getColor() == color) {
                assertEquals("cell " + i, 1, jewel(i).getResource());
            }
        }
        assertEquals(count, Storm.getCount());
    }

    @Test
    public void escapeBubbleRisesAfterAMovePopsInAMatchAndLosesAtTheTop() throws Exception {
        start(22);
        jewel(60).setBonus(Jewel.BONUS_ESCAPE);
        // Clearing 24..26 lets this spectrum drop into 26, and the test checks that the bubble's
        // rise does not set it off.
        jewel(18).setBonus(Jewel.BONUS_SPECTRUM);  // falls into the swapped cell 26
        color(7, 24, 25, 34);
        swap(34, 26);
        settle();
        assertEquals(Jewel.BONUS_ESCAPE, jewel(52).getBonus());
        assertEquals("the rising bubble sets off no spectrum", Jewel.BONUS_SPECTRUM, jewel(26).getBonus());
        for (int i = 56; i < 64; i++) {
            jewel(i).setBonus(0);  // a new bubble may have come up at the bottom
        }

        // Cells 51 and 45 take the bubble's colour; swapping 45 into 53 lines up 51, 52, 53 around
        // the bubble at 52.
        color(jewel(52).getColor(), 51, 45);
        swap(45, 53);
        settle();
        assertEquals(1, Game._iProgressSecondary);
        assertEquals(250, game.getEscScore());

        start(22);
        // A bubble already in the top row escapes after the next move, and that loses the level.
        jewel(4).setBonus(Jewel.BONUS_ESCAPE);
        color(7, 24, 25, 34);
        swap(34, 26);
        finish();
        assertTrue(game.isGameOver());
        assertEquals(Game.LOSE_BUBBLE_ESCAPED, game.getLoseMode());
    }

    @Test
    public void diamondLeavesAtTheBottomAndTheLastMoveEndsTheLevel() throws Exception {
        start(12);
        jewel(52).setBonus(Jewel.BONUS_FALL);
        // Swapping 53 into 61 lines up 59, 60, 61 in the bottom row, so the diamond at 52 can fall
        // through to the bottom.
        color(7, 59, 60, 53);
        // One move is left, so this swap is the level's last.
        MainCanvas.moveCounter = Level._iMoves - 1;
        swap(53, 61);
        finish();
        assertEquals(1, Game._iProgressSecondary);
        assertEquals(250, game.getDownScore());
        // one diamond of five
        assertTrue(game.isGameOver());
        assertEquals(Game.LOSE_OUT_OF_MOVES, game.getLoseMode());
    }

    @Test
    public void matchesTakeBlockLayersOffAndTheLastBlockOrTheLastMoveEndsTheLevel() throws Exception {
        start(2);
        assertEquals(4, Block.count());
        // Two layers on cell 27: the match takes off one, and cell 35, outside the match, keeps
        // its layer.
        Block.setValue(27, 2);
        color(7, 26, 27, 36);
        MainCanvas.moveCounter = Level._iMoves - 1;
        swap(36, 28);
        assertEquals(1, Block.getValue(27));
        assertEquals(0, Block.getValue(28));
        assertEquals(1, Block.getValue(35));
        finish();
        assertTrue(game.isGameOver());
        assertEquals(Game.LOSE_OUT_OF_MOVES, game.getLoseMode());

        start(2);
        Block.setValue(35, 0);
        Block.setValue(36, 0);
        color(7, 26, 27, 36);
        // The score is set to the minimum, so the result depends on the blocks.
        score(Level._iScoreMin);
        swap(36, 28);
        finish();
        assertTrue(game.isLevelDone());
        // 100 for each move left
        assertTrue("score " + game.getScore(), game.getScore() >= Level._iScoreMin + (Level._iMoves - 1) * 100);
    }

    @Test
    public void timedModesEndWhenTheirTimeRunsOut() throws Exception {
        // Each pair gives a level and the lose mode expected when its time runs out; level 39 ends
        // out of moves.
        int[][] levels = {{4, Game.LOSE_OUT_OF_TIME}, {9, Game.LOSE_OUT_OF_TIME}, {39, Game.LOSE_OUT_OF_MOVES}};
        for (int[] level : levels) {
            start(level[0]);
            finish();
            assertTrue("level " + level[0], game.isGameOver());
            assertEquals(level[1], game.getLoseMode());
            // When the level ends, the time shown equals the level's time limit.
            assertEquals(Level._lTime, game.getTimeInSec());

            start(level[0]);
            // Blocks removed, moves used up and the score at the minimum, so the same ending
            // counts as a win.
            Block.reset();
            MainCanvas.moveCounter = Level._iMoves;
            score(Level._iScoreMin);
            finish();
            assertTrue("level " + level[0], game.isLevelDone());
        }
    }
}
