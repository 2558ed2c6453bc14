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
import sk.minotra.jewelcraft.screen.ScreenSelectBonusLevel;
import sk.minotra.jewelcraft.screen.ScreenSelectLevel;
import sk.minotra.jewelcraft.screen.ScreenSelectPack;

/** Packs, levels and stars as the player sees them, and how they are kept between runs. */
@RunWith(MidpTestRunner.class)
public class ProgressTest {

    static final int LEVEL_DONE = 6;
    static final int GAME_OVER = 7;
    /** Where the pack screen draws the bar of the classic and the bonus pack. */
    static final int[] CLASSIC = {29, 126}, BONUS = {29, 171};

    /** Each test is a new process: the tables in memory start empty, as the store's files do. */
    @Before
    public void newProcess() {
        RMSObjects.localScores = new PowV2Scores();
        RMSObjects.localScoresBonus = new PowV2Scores();
    }

    @Test
    public void playShowsThePacksWithBonusLockedAndOnlyLevel1Open() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        app.openPacks();
        Bitmap packs = app.screen();
        assertNotEquals(packs.getPixel(CLASSIC[0], CLASSIC[1]), packs.getPixel(BONUS[0], BONUS[1]));
        app.tap(120, BONUS[1]);
        app.run(500);
        assertSame(ScreenSelectPack.class, app.topScreen().getClass());

        app.tap(120, CLASSIC[1]);
        app.waitFor(ScreenSelectLevel.class);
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
        endLevel(app, 3000, LEVEL_DONE);  // level 1 gives 2 stars from 2500, 3 from 3500
        app.key(KeyEvent.KEYCODE_MENU);
        app.waitFor(ScreenSelectLevel.class);
        assertWonLevel1With2Stars(app.screen());

        app.controller.pause().stop().destroy();
        newProcess();
        app = AppDriver.startToMenu(false);
        app.openClassicLevels();
        assertWonLevel1With2Stars(app.screen());
    }

    @Test
    public void sixtyWonClassicLevelsOpenTheBonusPackAndItsLevelsPlayAsBonusLevels() throws Exception {
        AppDriver app = AppDriver.startToMenu(false);
        AppDriver.storeWonClassicLevels(60, 3);  // the classic table as ScreenGame leaves it after 60 won levels
        newProcess();
        app.openPacks();
        Bitmap packs = app.screen();
        assertEquals(packs.getPixel(CLASSIC[0], CLASSIC[1]), packs.getPixel(BONUS[0], BONUS[1]));

        app.tap(120, BONUS[1]);
        app.waitFor(ScreenSelectBonusLevel.class);
        assertTrue("level 2 locked", sameButton(app.screen(), 1, 2));
        app.tapLevel(0);
        app.waitFor(ScreenGame.class);
        app.okToTheBoard();
        assertEquals("bonus level 1 moves", 10, Level._iMoves);
        endLevel(app, 4500, LEVEL_DONE);  // 2 stars by the bonus table (4000, 5000); 3 by the classic one
        app.key(KeyEvent.KEYCODE_MENU);
        app.waitFor(ScreenSelectBonusLevel.class);
        // the bonus screen numbers the open levels and draws no stars
        assertFalse("level 2 open", sameButton(app.screen(), 1, 2));
        assertEquals(2, ((PowV2ScoreItem) RMSObjects.localScoresBonus.getScoresForGame(0).elementAt(0)).scoreValue);
        assertEquals(60, RMSObjects.localScores.getScoresForGame(0).size());
    }

    private static void assertWonLevel1With2Stars(Bitmap levels) {
        assertEquals(2, stars(levels, 0));
        assertFalse("level 2 open", sameButton(levels, 1, 2));
        assertTrue("level 3 locked as level 4", sameButton(levels, 2, 3));
    }

    /** Whether two buttons of the first row of a level screen look alike (two locked levels do). */
    static boolean sameButton(Bitmap levels, int a, int b) {
        for (int x = 0; x < 24; x++) {
            for (int y = 26; y < 50; y++) {
                if (levels.getPixel(28 + 52 * a + x, y) != levels.getPixel(28 + 52 * b + x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The stars drawn under a level's button in the first row, counted by their pixels. */
    static int stars(Bitmap levels, int level) {
        int count = 0;
        for (int x = 52 * level; x < 52 * level + 80; x++) {
            for (int y = 50; y < 76; y++) {
                count += levels.getPixel(x, y) == 0xffffd600 ? 1 : 0;
            }
        }
        return count / 20;  // hviezda.png has 20 pixels of that colour
    }

    /** Ends the level as the board does when its goal is met or missed, and waits for the result. */
    static void endLevel(AppDriver app, int score, int gameStatus) throws Exception {
        AppDriver.setField(RMSObjects.game, "_iScore", score);
        Method setStatus = Game.class.getDeclaredMethod("setStatus", int.class);
        setStatus.setAccessible(true);
        setStatus.invoke(RMSObjects.game, gameStatus);
        app.waitForStatus(app.topScreen(), 2);  // the result dialog
        app.run(500);
    }
}
