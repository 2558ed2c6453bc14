/*
 * Drives the app from launch through the splash screen's sound question, answered with a tap or
 * the back key, and checks the choice the sound manager keeps; a landscape launch is checked for
 * the rotate prompt instead.
 */
package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.jewelcraft.AppDriver.field;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.annotation.Config;

import sk.minotra.jewelcraft.screen.ScreenMenu;
import sk.minotra.jewelcraft.screen.ScreenSplash;
import sk.minotra.jewelcraft.text.PreparedText;

@RunWith(MidpTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenSoundQuestionThenMenu() throws Exception {
        AppDriver app = new AppDriver();
        app.waitFor(ScreenSplash.class);
        app.run(2000);
        assertEquals("ENABLE SOUND?", TextTest.shown((PreparedText) field(app.topScreen(), "_ptQuestion")));

        app.tap(10, 310);  // YES, bottom-left corner
        app.waitFor(ScreenMenu.class);
        assertTrue(MainCanvas.soundManager.IsSoundOn());
    }

    @Test
    public void rightSoftKeyAnswersNo() throws Exception {
        AppDriver app = new AppDriver();
        app.waitFor(ScreenSplash.class);
        app.run(2000);
        // Android BACK reaches the canvas as MIDP's right soft key -7, which here answers the
        // question with NO.
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitFor(ScreenMenu.class);
        assertFalse(MainCanvas.soundManager.IsSoundOn());
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp-mdpi")
    public void sidewaysStartShowsRotatePrompt() throws Exception {
        AppDriver app = new AppDriver();
        // the prompt fills the screen blue, then draws rot.png in the middle from the next paint
        app.waitUntil("rot.png drawn", () -> app.screen().getPixel(160, 120) != 0xff0000ff && app.screen().getPixel(160, 120) != 0);
        // The corner at (5, 5) lies outside the centred image, so it keeps the blue fill;
        // 0xff0000ff is opaque blue and 0 an unpainted pixel.
        assertEquals(0xff0000ff, app.screen().getPixel(5, 5));
    }
}
