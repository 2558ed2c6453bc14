package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.lang.reflect.Field;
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
import sk.minotra.jewelcraft.screen.ScreenSplash;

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
        AppDriver app = toPacks(false);
        Bitmap packs = app.screen();
        assertNotEquals(packs.getPixel(CLASSIC[0], CLASSIC[1]), packs.getPixel(BONUS[0], BONUS[1]));
        app.tap(120, BONUS[1]);
        app.run(500);
        assertSame(ScreenSelectPack.class, app.topScreen().getClass());

        app.tap(120, CLASSIC[1]);
        app.waitFor(ScreenSelectLevel.class);
        assertTrue("level 2 locked as level 3", sameButton(app.screen(), 1, 2));
        tapLevel(app, 1);
        app.run(500);
        assertSame(ScreenSelectLevel.class, app.topScreen().getClass());
        tapLevel(app, 0);
        app.waitFor(ScreenGame.class);
    }

    @Test
    public void aWonLevelShowsItsStarsOpensTheNextAndSurvivesARestart() throws Exception {
        AppDriver app = toPacks(false);
        app.tap(120, CLASSIC[1]);
        app.waitFor(ScreenSelectLevel.class);
        tapLevel(app, 0);
        app.waitFor(ScreenGame.class);
        startLevel(app);
        endLevel(app, 3000, LEVEL_DONE);  // level 1 gives 2 stars from 2500, 3 from 3500
        app.key(KeyEvent.KEYCODE_MENU);
        app.waitFor(ScreenSelectLevel.class);
        assertWonLevel1With2Stars(app.screen());

        app.controller.pause().stop().destroy();
        newProcess();
        app = toPacks(false);
        app.tap(120, CLASSIC[1]);
        app.waitFor(ScreenSelectLevel.class);
        assertWonLevel1With2Stars(app.screen());
    }

    @Test
    public void sixtyWonClassicLevelsOpenTheBonusPackAndItsLevelsPlayAsBonusLevels() throws Exception {
        AppDriver app = start(false);
        // the classic table as ScreenGame leaves it after 60 won levels
        RMSObjects.createRMSConnect(0);
        for (int i = 0; i < 60; i++) {
            PowV2ScoreItem item = new PowV2ScoreItem();
            item.scorePos = i;
            item.scoreValue = 3;
            item.userName = Integer.toString(i);
            RMSObjects.localScores.insertScoreItem(item, i);
        }
        RMSObjects.rmsConnects[0].save();
        newProcess();
        app.tap(120, 134);
        app.waitFor(ScreenSelectPack.class);
        Bitmap packs = app.screen();
        assertEquals(packs.getPixel(CLASSIC[0], CLASSIC[1]), packs.getPixel(BONUS[0], BONUS[1]));

        app.tap(120, BONUS[1]);
        app.waitFor(ScreenSelectBonusLevel.class);
        assertTrue("level 2 locked", sameButton(app.screen(), 1, 2));
        tapLevel(app, 0);
        app.waitFor(ScreenGame.class);
        startLevel(app);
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

    /** Starts the app and answers the sound question. */
    static AppDriver start(boolean sound) throws Exception {
        AppDriver app = new AppDriver();
        app.waitFor(ScreenSplash.class);
        app.run(2000);
        app.tap(sound ? 10 : 230, 310);
        app.waitFor(ScreenMenu.class);
        return app;
    }

    /** Starts the app, answers the sound question and taps PLAY. */
    static AppDriver toPacks(boolean sound) throws Exception {
        AppDriver app = start(sound);
        app.tap(120, 134);
        app.waitFor(ScreenSelectPack.class);
        return app;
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

    static void tapLevel(AppDriver app, int level) throws InterruptedException {
        app.tap(40 + 52 * level, 38);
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

    /** Goes through the tutorial and goal screens into the level, until its board has settled. */
    static void startLevel(AppDriver app) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (status(app.topScreen()) != 0 || status(RMSObjects.game) != 2) {
            assertTrue("level not started", System.currentTimeMillis() < end);
            if (status(app.topScreen()) != 0) {
                app.key(KeyEvent.KEYCODE_MENU);
            }
            app.run(200);
        }
    }

    /** Ends the level as the board does when its goal is met or missed, and waits for the result. */
    static void endLevel(AppDriver app, int score, int gameStatus) throws Exception {
        Field field = Game.class.getDeclaredField("_iScore");
        field.setAccessible(true);
        field.setInt(RMSObjects.game, score);
        Method setStatus = Game.class.getDeclaredMethod("setStatus", int.class);
        setStatus.setAccessible(true);
        setStatus.invoke(RMSObjects.game, gameStatus);
        long end = System.currentTimeMillis() + 10000;
        while (status(app.topScreen()) != 2) {
            assertTrue("no result", System.currentTimeMillis() < end);
            app.run(100);
        }
        app.run(500);
    }

    static int status(Object screenOrGame) throws Exception {
        Field field = screenOrGame.getClass().getDeclaredField("_iStatus");
        field.setAccessible(true);
        return field.getInt(screenOrGame);
    }
}
