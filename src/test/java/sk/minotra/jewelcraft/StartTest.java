package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.annotation.Config;

import sk.minotra.jewelcraft.screen.ScreenMenu;
import sk.minotra.jewelcraft.screen.ScreenSplash;

@RunWith(MidpTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenSoundQuestionThenMenu() throws Exception {
        AppDriver app = new AppDriver();
        app.waitFor(ScreenSplash.class);
        app.run(2000);
        Bitmap question = app.screen();
        assertEquals(240, question.getWidth());
        assertEquals(320, question.getHeight());

        app.tap(10, 310);  // YES, bottom-left corner
        app.waitFor(ScreenMenu.class);
        assertTrue(MainCanvas.soundManager.IsSoundOn());
    }

    @Test
    public void rightSoftKeyAnswersNo() throws Exception {
        AppDriver app = new AppDriver();
        app.waitFor(ScreenSplash.class);
        app.run(2000);
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitFor(ScreenMenu.class);
        assertFalse(MainCanvas.soundManager.IsSoundOn());
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp-mdpi")
    public void sidewaysStartShowsRotatePrompt() throws Exception {
        AppDriver app = new AppDriver();
        // the prompt fills the screen blue, then draws rot.png in the middle from the next paint
        long end = System.currentTimeMillis() + 10000;
        Bitmap screen;
        do {
            app.run(100);
            screen = app.screen();
        } while ((screen.getPixel(160, 120) == 0xff0000ff || screen.getPixel(160, 120) == 0) && System.currentTimeMillis() < end);
        assertEquals(0xff0000ff, screen.getPixel(5, 5));
        assertTrue(screen.getPixel(160, 120) != 0xff0000ff);
    }
}
