package sk.minotra.jewelcraft;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sk.minotra.jewelcraft.powV2.PowV2ScoreItem;
import sk.minotra.jewelcraft.powV2.PowV2Scores;
import sk.minotra.jewelcraft.screen.ScreenGame;
import sk.minotra.jewelcraft.screen.ScreenMenu;
import sk.minotra.jewelcraft.screen.ScreenSelectLevel;
import sk.minotra.jewelcraft.screen.ScreenSelectPack;
import sk.minotra.jewelcraft.screen.ScreenSplash;

/**
 * Starts the app as Android does, through the manifest's launcher activity, and drives it as a
 * user would: the main looper is pumped while the game loop runs, touches and keys go through the
 * activity, and the screen can be read as a bitmap. Also the ways to a level's board that many
 * tests take, and reads of the game's private fields.
 */
public class AppDriver {

    /** ScreenGame's status while its board or its goal shows. */
    static final int SCREEN_BOARD = 0, SCREEN_GOAL = 5;

    public final ActivityController<? extends Activity> controller;

    public AppDriver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is found from the manifest, so the test does not name its class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so the canvas is showing.
        controller = Robolectric.buildActivity(launcher, launch).setup();
    }

    public Activity activity() {
        return controller.get();
    }

    /** Keeps the main thread running for the given time. */
    public void run(long millis) throws InterruptedException {
        // The looper is pumped at least once, even for 0 millis.
        long end = System.currentTimeMillis() + millis;
        do {
            // idle runs what the UI thread has queued; the sleep lets the game loop's thread run
            // in real time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main thread until the condition holds; fails after ten seconds. */
    public void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Checked before each pause, so a condition that never holds fails instead of hanging.
            assertTrue(what, System.currentTimeMillis() < end);
            run(20);
        }
    }

    /** Runs until the top screen is of the given class; fails after ten seconds. */
    public void waitFor(Class<?> screen) throws Exception {
        // The class must match exactly; a subclass does not count.
        waitUntil("expected " + screen.getSimpleName(), () -> topScreen() != null && topScreen().getClass() == screen);
        // The new screen gets a short time to run before the caller acts.
        run(100);
    }

    public Object topScreen() throws Exception {
        // activeScreens is MainCanvas's private stack; its last element is on top.
        Vector screens = (Vector) field(canvas(), "activeScreens");
        return screens.isEmpty() ? null : screens.lastElement();
    }

    public MainCanvas canvas() {
        return (MainCanvas) javax.microedition.lcdui.Display.getDisplay(X.singleton).getCurrent();
    }

    public void tap(int x, int y) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void touch(int action, int x, int y) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        activity().dispatchTouchEvent(event);
        event.recycle();
        // Each event gets a pause for the game loop to see it, so a tap's down and up are 60 ms
        // apart.
        run(60);
    }

    public void key(int keyCode) throws InterruptedException {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The key stays down 60 ms, long enough for the polling game loop to see it held.
        run(60);
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(60);
    }

    /** What the screen shows now. */
    public Bitmap screen() {
        android.view.View view = activity().getWindow().getDecorView();
        // The decor view must already have a size; createBitmap throws for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void saveScreen(String file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** Starts the app and answers the sound question: YES by its corner, NO by the right soft key. */
    public static AppDriver startToMenu(boolean sound) throws Exception {
        AppDriver app = new AppDriver();
        app.waitFor(ScreenSplash.class);
        long end = System.currentTimeMillis() + 10000;
        // The answer is repeated until the splash takes it; after ten seconds waitFor fails
        // instead.
        while (app.topScreen() instanceof ScreenSplash && System.currentTimeMillis() < end) {
            if (sound) {
                app.tap(10, 310);
            } else {
                app.key(KeyEvent.KEYCODE_BACK);
            }
            app.run(100);
        }
        app.waitFor(ScreenMenu.class);
        return app;
    }

    /** Stores a pack's first levels as won with the given stars, as ScreenGame keeps them. */
    public static void storeWonLevels(boolean bonus, int levels, int stars) {
        PowV2Scores table = new PowV2Scores();
        for (int i = 0; i < levels; i++) {
            PowV2ScoreItem won = new PowV2ScoreItem();
            won.scorePos = i;
            won.scoreValue = stars;
            won.userName = Integer.toString(i);
            table.insertScoreItem(won, i);
        }
        if (bonus) {
            RMSObjects.localScoresBonus = table;
        } else {
            RMSObjects.localScores = table;
        }
        // Slot 10 takes the bonus table and slot 0 the classic one; the connection is created
        // before save.
        RMSObjects.createRMSConnect(bonus ? 10 : 0);
        RMSObjects.rmsConnects[bonus ? 10 : 0].save();
    }

    /** From the main menu: PLAY, to the choice of the pack. */
    public void openPacks() throws Exception {
        tap(120, 134);
        waitFor(ScreenSelectPack.class);
    }

    /** From the main menu: PLAY, then CLASSIC, to the classic levels. */
    public void openClassicLevels() throws Exception {
        openPacks();
        tap(120, 124);
        waitFor(ScreenSelectLevel.class);
    }

    /** Taps the button of a level on a page of levels, 0 for the first, four in a row. */
    public void tapLevel(int level) throws InterruptedException {
        // Level 5 is column 1, row 1: a tap at (92, 92).
        tap(40 + 52 * (level % 4), 38 + 54 * (level / 4));
    }

    /** From the main menu: PLAY, CLASSIC and the level's button (0 for level 1); returns its ScreenGame. */
    public Object openClassicLevel(int level) throws Exception {
        openClassicLevels();
        tapLevel(level);
        waitFor(ScreenGame.class);
        return topScreen();
    }

    /**
     * Gives OK (the left soft key: a tap on its corner, or the MENU key) through the level's
     * tutorial and goal screens until ScreenGame's status is the given one; returns the status
     * shown last before it (-1: none).
     */
    public int okUntilScreen(int status, boolean byKey) throws Exception {
        Object game = topScreen();
        int shown = -1;
        // After each OK the screens get 200 ms before the status is read again.
        for (long end = System.currentTimeMillis() + 10000; status(game) != status; run(200)) {
            assertTrue("screen " + status(game) + ", expected " + status, System.currentTimeMillis() < end);
            // shown keeps the status answered last, so it ends as the screen just before the
            // wanted one.
            shown = status(game);
            if (byKey) {
                key(KeyEvent.KEYCODE_MENU);
            } else {
                tap(10, 310);
            }
        }
        return shown;
    }

    /**
     * OK through the tutorial and goal screens to the board, until it is still and takes input;
     * returns the screen shown before it.
     */
    public int okToTheBoard() throws Exception {
        int shown = okUntilScreen(SCREEN_BOARD, false);
        waitForBoardReady();
        return shown;
    }

    /** Runs until the board is still and takes input (Game's status 2); fails after ten seconds. */
    public void waitForBoardReady() throws Exception {
        waitForStatus(RMSObjects.game, 2);
    }

    /** The status of a ScreenGame (which of its screens shows) or of a Game (what its board does). */
    public static int status(Object screenOrGame) throws Exception {
        return (Integer) field(screenOrGame, "_iStatus");
    }

    /** Runs until the ScreenGame or Game has the given status; fails after ten seconds. */
    public void waitForStatus(Object screenOrGame, int status) throws Exception {
        waitUntil("expected status " + status, () -> status(screenOrGame) == status);
    }

    /** Taps the cell of the board, numbered from 0 at the top left, row by row. */
    public void tapCell(int cell) throws InterruptedException {
        // Cell 10 (row 1, column 2) is tapped at its centre, (78, 90).
        tap(8 + 28 * (cell % 8) + 14, 48 + 28 * (cell / 8) + 14);  // 8x8 cells of 28 px from (8, 48)
    }

    /** Taps a jewel of the board and then the neighbour whose swap with it lines up three. */
    public void tapMatchingSwap() throws Exception {
        int[] swap = findMatchingSwap();
        tapCell(swap[0]);
        tapCell(swap[1]);
    }

    /** A cell of the board and its right or lower neighbour whose swap lines up three. */
    public static int[] findMatchingSwap() throws Exception {
        Jewel[] jewels = (Jewel[]) field(RMSObjects.game, "jewels");
        int[] colors = new int[64];
        for (int i = 0; i < 64; i++) {
            // Jewels without a colour get distinct negative values, so they match nothing.
            colors[i] = jewels[i].isColorDepended() ? jewels[i].getColor() : -1 - i;
        }
        for (int a = 0; a < 64; a++) {
            // Only the right and lower neighbours are tried, so each adjacent pair is swapped
            // once; -1 marks an edge with no neighbour.
            for (int b : new int[] {a % 8 < 7 ? a + 1 : -1, a < 56 ? a + 8 : -1}) {
                if (b >= 0) {
                    int c = colors[a];
                    colors[a] = colors[b];
                    colors[b] = c;
                    // Either end of the swap may complete a line.
                    boolean match = linesUpThree(colors, a) || linesUpThree(colors, b);
                    // Swapping back lets the next trial start from the real board.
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

    private static boolean linesUpThree(int[] colors, int pos) {
        int row = pos / 8, col = pos % 8, h = 1, v = 1;
        // The counts start at 1 for pos itself and grow while neighbours share its value.
        for (int x = col - 1; x >= 0 && colors[row * 8 + x] == colors[pos]; x--) h++;
        for (int x = col + 1; x < 8 && colors[row * 8 + x] == colors[pos]; x++) h++;
        for (int y = row - 1; y >= 0 && colors[y * 8 + col] == colors[pos]; y--) v++;
        for (int y = row + 1; y < 8 && colors[y * 8 + col] == colors[pos]; y++) v++;
        return h > 2 || v > 2;
    }

    /** The stars (hviezda.png has 20 pixels of their colour) drawn in a rectangle of the screen. */
    public static int stars(Bitmap screen, int x, int y, int width, int height) {
        int count = 0;
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                // Only the exact opaque yellow counts; a partly drawn star is rounded down by the
                // division.
                count += screen.getPixel(i, j) == 0xffffd600 ? 1 : 0;
            }
        }
        return count / 20;
    }

    /** A private field of the object's own class, or a static one of the class given. */
    public static Object field(Object owner, String name) throws Exception {
        // For a Class owner get ignores the instance, so only a static field can be read that way;
        // inherited fields are not found.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static void setField(Object owner, String name, Object value) throws Exception {
        // Only fields declared in the object's own class can be set.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
