/*
 * Checks the text the player reads: the assembled level goal, the sound question in the device
 * language or in English where that language is not offered, and wrapping and line height in the
 * main font.
 */
package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static sk.minotra.jewelcraft.AppDriver.field;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.minotra.jewelcraft.screen.ScreenSplash;
import sk.minotra.jewelcraft.text.PreparedText;

@RunWith(MidpTestRunner.class)
public class TextTest {

    static String shown(PreparedText text) throws Exception {
        StringBuilder all = new StringBuilder();
        // The first line gets no separator, so an empty line shows as nothing between two bars and
        // a trailing empty line as a final bar.
        for (Object line : (Vector) field(text, "lines")) {
            all.append(all.length() == 0 ? "" : "|").append(line);
        }
        return all.toString();
    }

    @Test
    public void levelGoalIsAssembledFromTheTexts() throws Exception {
        AppDriver app = AppDriver.startToMenu(true);
        app.openClassicLevel(0);
        app.okUntilScreen(AppDriver.SCREEN_GOAL, false);  // through the two tutorial pages to the goal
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
        // At width 45 not even "ONE TWO" fits, so each word gets its own line.
        text.prepareText("ONE TWO THREE", 45);
        assertEquals("ONE|TWO|THREE", shown(text));
        text.prepareText("ONE TWO\n\nTHREE\n", 200);
        // The blank line between the two breaks and the empty line after the final newline both
        // count, giving four lines.
        assertEquals("ONE TWO||THREE|", shown(text));
        assertEquals(4 * 13, text.getTextHeight());
        text.setLineHeightCorrection(-2);
        // A correction of -2 takes each of the four lines from 13 to 11 pixels.
        assertEquals(4 * 11, text.getTextHeight());
        text.prepareText("UNBREAKABLEWORD", 20);
        // A word wider than the width stays whole on one line rather than being split.
        assertEquals("UNBREAKABLEWORD", shown(text));
    }
}
