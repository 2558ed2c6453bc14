package sk.minotra.jewelcraft;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;


/**
 * Not a test: the README's start command. Starts the app on the 240x320 screen (or with
 * -Dapp.qualifiers, e.g. "+de" for a German device or "+land" held sideways), runs it for
 * -Dapp.seconds (5), then follows -Dapp.steps, a ';' separated list of "wait MS", "tap X Y",
 * "key ANDROID_KEYCODE" and "shot NAME", and saves the screen as target/NAME.png (target/screen.png
 * at the end).
 */
@RunWith(MidpTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Qualifiers must be set before the driver starts the app, so the app is built for them.
        if (System.getProperty("app.qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("app.qualifiers"));
        }
        AppDriver app = new AppDriver();
        // app.seconds is read as a long and defaults to 5, so the app runs 5000 ms before the
        // steps.
        app.run(Long.getLong("app.seconds", 5) * 1000);
        new File("target").mkdirs();
        // With no app.steps, the split gives one empty step, which matches no word and does
        // nothing. Unknown words are skipped the same way.
        for (String step : System.getProperty("app.steps", "").split(";")) {
            // " +" lets words be separated by several spaces.
            String[] words = step.trim().split(" +");
            if (words[0].equals("wait")) {
                app.run(Long.parseLong(words[1]));
            } else if (words[0].equals("tap")) {
                app.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            } else if (words[0].equals("key")) {
                // The key is a numeric Android keycode, for example 4 for KEYCODE_BACK.
                app.key(Integer.parseInt(words[1]));
            } else if (words[0].equals("shot")) {
                app.saveScreen("target/" + words[1] + ".png");
            }
        }
        app.saveScreen("target/screen.png");
        System.out.println("screen saved: target/screen.png");
    }
}
