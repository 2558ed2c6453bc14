package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.jewelcraft.AppDriver.field;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.minotra.jewelcraft.screen.ScreenSplash;
import sk.minotra.jewelcraft.text.PreparedText;
import sk.minotra.jewelcraft.util.Rectangle;

@RunWith(MidpTestRunner.class)
public class TextTest {

    static String shown(PreparedText text) throws Exception {
        StringBuilder all = new StringBuilder();
        for (Object line : (Vector) field(text, "lines")) {
            all.append(all.length() == 0 ? "" : "|").append(line);
        }
        return all.toString();
    }

    @Test
    public void levelGoalIsAssembledFromTheTexts() throws Exception {
        AppDriver app = AppDriver.startToMenu(true);
        app.openClassicLevel(0);
        app.okUntilScreen(AppDriver.SCREEN_GOAL);  // through the two tutorial pages to the goal
        assertEquals("IN 15 MOVES. GET 1500|POINTS", shown((PreparedText) field(app.topScreen(), "_ptGameTxts")));
    }

    @Test
    @Config(qualifiers = "de-w240dp-h320dp-mdpi")
    public void textsFollowTheDeviceLanguage() throws Exception {
        assertEquals("TON EINSCHALTEN?", soundQuestion());
    }

    @Test
    @Config(qualifiers = "sk-w240dp-h320dp-mdpi")
    public void anUnsupportedLanguageFallsBackToEnglish() throws Exception {
        assertEquals("ENABLE SOUND?", soundQuestion());
    }

    /** Starts the app and reads the sound question the splash asks. */
    private static String soundQuestion() throws Exception {
        AppDriver app = new AppDriver();
        app.waitFor(ScreenSplash.class);
        app.run(1600);
        return shown((PreparedText) field(app.topScreen(), "_ptQuestion"));
    }

    private static PreparedText mainFontText() {
        Resources.initGraphicsDirs(240, 320);
        Resources.loadGFont(Resources.GFONT_MAIN);
        return new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
    }

    @Test
    public void wrapsAtSpacesKeepsBreaksAndBlankLines() throws Exception {
        PreparedText text = mainFontText();
        text.prepareText("ONE TWO THREE", 45);
        assertEquals("ONE|TWO|THREE", shown(text));
        text.prepareText("ONE TWO\n\nTHREE\n", 200);
        assertEquals("ONE TWO||THREE|", shown(text));
        assertEquals(4 * 13, text.getTextHeight());
        text.setLineHeightCorrection(-2);
        assertEquals(4 * 11, text.getTextHeight());
        text.prepareText("UNBREAKABLEWORD", 20);
        assertEquals("UNBREAKABLEWORD", shown(text));
    }

    /** Left, top and right edge of the drawn pixels, or -1 when nothing was drawn. */
    private static int[] drawn(PreparedText text, Rectangle r, int offsetY, int anchor) {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Graphics g = new Graphics(new android.graphics.Canvas(bitmap));
        g.setClip(0, 0, 240, 320);
        text.drawText(g, r, offsetY, anchor);
        g.setColor(0xffffff);
        g.fillRect(0, 319, 1, 1);   // the clip in force before the text is back
        assertEquals(Color.WHITE, bitmap.getPixel(0, 319));
        int left = -1, top = -1, right = -1;
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 319; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    left = left < 0 ? x : left;
                    right = x;
                    top = top < 0 || y < top ? y : top;
                }
            }
        }
        return new int[] {left, top, right};
    }

    @Test
    public void anchorsPlaceTheTextInItsRectangle() {
        PreparedText text = mainFontText();
        text.prepareText("HI", 200);
        Rectangle r = new Rectangle(20, 100, 200, 100);
        int[] topLeft = drawn(text, r, 0, Graphics.TOP | Graphics.LEFT);
        assertTrue(topLeft[0] < 30 && topLeft[1] >= 100 && topLeft[1] < 104);
        int[] centred = drawn(text, r, 0, 96);
        assertTrue(Math.abs((centred[0] + centred[2]) / 2 - 120) <= 3);
        assertTrue(centred[1] > 140 && centred[1] < 150);
        int[] right = drawn(text, r, 0, 8 | Graphics.TOP);
        assertTrue(right[2] < 220 && right[2] > 205);
        int[] bottom = drawn(text, r, 0, 2 | Graphics.LEFT);
        assertTrue(bottom[1] >= 200 - 13 && bottom[1] < 200);
        int[] movedUp = drawn(text, r, 5, 96);
        assertEquals(centred[1] - 5, movedUp[1]);
        assertFalse(drawn(text, r, 100, 96)[0] >= 0);   // moved out of its rectangle: clipped away
    }
}
