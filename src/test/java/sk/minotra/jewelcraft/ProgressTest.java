package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.jewelcraft.powV2.PowV2ScoreItem;
import sk.minotra.jewelcraft.powV2.PowV2Scores;
import sk.minotra.jewelcraft.screen.ScreenGame;
import sk.minotra.jewelcraft.screen.ScreenMenu;
import sk.minotra.jewelcraft.screen.ScreenSelectBonusLevel;
import sk.minotra.jewelcraft.screen.ScreenSelectLevel;
import sk.minotra.jewelcraft.screen.ScreenSelectPack;
import sk.minotra.jewelcraft.text.PreparedText;

/** Packs, levels and stars as the player sees them, and how they are kept between runs. */
@RunWith(MidpTestRunner.class)
public class ProgressTest {

    /**
     * This is the Game status that endLevel sets when a goal is met.
     */
    static final int LEVEL_DONE = 6;
    /** Where the pack screen draws the bar of the classic and the bonus pack. */
    static final int[] CLASSIC = {29, 126}, BONUS = {29, 171};

    /** Each test is a new process: the tables in memory start empty, as the store's files do. */
    @Before
    public void newProcess() {
        // The static fields outlive a test. Without new tables, scores from an earlier test or
        // start would show instead of the store's.
        RMSObjects.localScores = new PowV2Scores();
        RMSObjects.localScoresBonus = new PowV2Scores();
    }

    @Test
    public void playShowsThePacksWithBonusLockedAndOnlyLevel1Open() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        app.openPacks();
        Bitmap packs = app.screen();
        // Two bars of the same colour would mean the bonus pack is open.
        assertNotEquals(packs.getPixel(CLASSIC[0], CLASSIC[1]), packs.getPixel(BONUS[0], BONUS[1]));
        app.tap(120, BONUS[1]);
        // The 500 ms would let a screen change begin if the locked pack had reacted.
        app.run(500);
        assertSame(ScreenSelectPack.class, app.topScreen().getClass());

        app.tap(120, CLASSIC[1]);
        app.waitFor(ScreenSelectLevel.class);
        // Level 2's button drawn like level 3's means both are locked.
        assertTrue("level 2 locked as level 3", sameButton(app.screen(), 1, 2));
        app.tapLevel(1);
        app.run(500);
        assertSame(ScreenSelectLevel.class, app.topScreen().getClass());
        app.tapLevel(0);
        app.waitFor(ScreenGame.class);
    }

    @Test
    public void aWonLevelShowsItsStarsOpensTheNextAndSurvivesARestart() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        app.openClassicLevel(0);
        app.okToTheBoard();
        // 3000 lies between 2500 and 3500, so the level gets 2 stars.
        endLevel(app, 3000, LEVEL_DONE);  // level 1 gives 2 stars from 2500, 3 from 3500
        app.key(KeyEvent.KEYCODE_MENU);
        app.waitFor(ScreenSelectLevel.class);
        assertWonLevel1With2Stars(app.screen());

        // The activity is destroyed and the tables are emptied, so the second start can only read
        // the stored progress.
        app.controller.pause().stop().destroy();
        newProcess();
        app = AppDriver.startToMenu(false);
        app.openClassicLevels();
        assertWonLevel1With2Stars(app.screen());
    }

    @Test
    public void sixtyWonClassicLevelsOpenTheBonusPackAndItsLevelsPlayAsBonusLevels() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        AppDriver.storeWonLevels(false, 60, 3);  // the classic table as ScreenGame leaves it after 60 won levels
        // The won levels were written to the store. Emptying the tables makes the pack screen read
        // them from there.
        newProcess();
        app.openPacks();
        Bitmap packs = app.screen();
        assertEquals(packs.getPixel(CLASSIC[0], CLASSIC[1]), packs.getPixel(BONUS[0], BONUS[1]));

        app.tap(120, BONUS[1]);
        app.waitFor(ScreenSelectBonusLevel.class);
        assertTrue("level 2 locked", sameButton(app.screen(), 1, 2));
        app.key(KeyEvent.KEYCODE_MENU);  // the left soft key on the chosen level 1
        app.waitFor(ScreenGame.class);
        app.okToTheBoard();
        assertEquals("bonus level 1 moves", 10, Level._iMoves);
        // 4500 gives 2 stars in the bonus table and would give 3 in the classic one, so a result
        // of 2 shows the bonus table was used.
        endLevel(app, 4500, LEVEL_DONE);  // 2 stars by the bonus table (4000, 5000); 3 by the classic one
        app.key(KeyEvent.KEYCODE_MENU);
        app.waitFor(ScreenSelectBonusLevel.class);
        // the bonus screen numbers the open levels and draws the stars under them
        assertFalse("level 2 open", sameButton(app.screen(), 1, 2));
        // Rows 50 to 63 of level 1's column hold its stars. Level 2 has none, so the two areas
        // differ.
        assertFalse("level 1's stars", sameArea(app.screen(), 0, 1, 50, 14));
        // The first entry of the bonus table keeps the level's stars as scoreValue.
        assertEquals(2, ((PowV2ScoreItem) RMSObjects.localScoresBonus.getScoresForGame(0).elementAt(0)).scoreValue);
        assertEquals(60, RMSObjects.localScores.getScoresForGame(0).size());
    }

    @Test
    public void winningAPacksLastLevelShowsTheClosingMessageThenItsLevelChoice() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        AppDriver.storeWonLevels(false, 79, 1);
        app.openClassicLevels();
        // Three taps go to page 3, which holds levels 61 to 80 (indexes 60 to 79).
        for (int page = 1; page < 4; page++) {
            app.tap(120, 308);  // the down arrow, to levels 61 to 80
        }
        // This is the 20th button of the page, level 80.
        app.tapLevel(19);
        winToTheClosingMessage(app, 72);
        app.waitFor(ScreenSelectLevel.class);
        // The level choice comes back on the page of the pack's last level, with its first level
        // selected.
        assertEquals("the remembered page's first level", 60, AppDriver.field(app.topScreen(), "selectdLevel"));
        assertEquals(3, AppDriver.stars(app.screen(), 156, 266, 80, 26));  // under level 80's button

        // Bonus levels 1 to 19 are stored as won, so bonus level 20 is open.
        AppDriver.storeWonLevels(true, 19, 1);
        app.tap(228, 308);  // back to the menu
        app.waitFor(ScreenMenu.class);
        app.openPacks();
        app.tap(120, BONUS[1]);
        app.waitFor(ScreenSelectBonusLevel.class);
        app.tapLevel(19);
        winToTheClosingMessage(app, 75);
        app.waitFor(ScreenSelectBonusLevel.class);
    }

    /** Wins the level just opened with three stars and OKs its result, to the closing message. */
    private static void winToTheClosingMessage(AppDriver app, int text) throws Exception {
        app.waitFor(ScreenGame.class);
        app.okToTheBoard();
        endLevel(app, Level._iScoreHig, LEVEL_DONE);
        app.tap(10, 310);  // OK
        // Status 7 is the closing message of the pack.
        app.waitForStatus(app.topScreen(), 7);
        app.run(200);
        assertEquals(Resources.resTexts[0].getHashedString(text),
                TextTest.shown((PreparedText) AppDriver.field(app.topScreen(), "_ptGameTxts")).replace('|', ' '));
        app.tap(10, 310);  // OK
    }

    private static void assertWonLevel1With2Stars(Bitmap levels) {
        assertEquals(2, AppDriver.stars(levels, 0, 50, 80, 26));  // under the first button
        assertFalse("level 2 open", sameButton(levels, 1, 2));
        assertTrue("level 3 locked as level 4", sameButton(levels, 2, 3));
    }

    /** Whether two buttons of the first row of a level screen look alike (two locked levels do). */
    static boolean sameButton(Bitmap levels, int a, int b) {
        // Rows 26 to 49 are the button itself.
        return sameArea(levels, a, b, 26, 24);
    }

    /** Whether the same rows (from top, height) in the columns of two buttons of the first row look alike. */
    static boolean sameArea(Bitmap levels, int a, int b, int top, int height) {
        for (int x = 0; x < 24; x++) {
            for (int y = top; y < top + height; y++) {
                // Button a of the first row starts at x = 28 + 52 * a and is 24 pixels wide.
                // Button 1 covers 80 to 103, and button 2 covers 132 to 155.
                if (levels.getPixel(28 + 52 * a + x, y) != levels.getPixel(28 + 52 * b + x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Ends the level as the board does when its goal is met or missed, and waits for the result. */
    static void endLevel(AppDriver app, int score, int gameStatus) throws Exception {
        // The score is set before the status, because the result is worked out from the score when
        // the level ends.
        AppDriver.setField(RMSObjects.game, "_iScore", score);
        // setStatus is not public, so it is reached by reflection.
        Method setStatus = Game.class.getDeclaredMethod("setStatus", int.class);
        setStatus.setAccessible(true);
        setStatus.invoke(RMSObjects.game, gameStatus);
        // Status 2 is the result dialog. The extra 500 ms lets its stars be drawn.
        app.waitForStatus(app.topScreen(), 2);  // the result dialog
        app.run(500);
    }
}
