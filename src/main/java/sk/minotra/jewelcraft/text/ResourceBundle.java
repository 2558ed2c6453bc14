package sk.minotra.jewelcraft.text;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * The texts of one language file: UTF-8 lines "id=text", where "\n" (a backslash and an n) in a
 * text is a line break; other lines are ignored. A null path or a missing file gives an empty
 * bundle.
 */
public class ResourceBundle {

    /**
     * A line starting with "=" has no id and is skipped, like a line without "=".
     */
    private Hashtable texts = new Hashtable();

    public ResourceBundle(MIDlet midlet, String path) {
        if (path == null) {
            return;
        }
        try {
            InputStream in = getClass().getResourceAsStream(path);
            if (in == null) {
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    try {
                        // The id may be padded with spaces; an id that is not a number skips only
                        // that line.
                        Integer id = Integer.valueOf(line.substring(0, eq).trim());
                        // A repeated id keeps the text of its last line.
                        texts.put(id, replaceBreaks(line.substring(eq + 1)));
                    } catch (NumberFormatException e) {
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
        }
    }

    private static String replaceBreaks(String s) {
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int i;
        while ((i = s.indexOf("\\n", start)) >= 0) {
            sb.append(s.substring(start, i)).append('\n');
            // Step past both characters of the backslash-n pair.
            start = i + 2;
        }
        return sb.append(s.substring(start)).toString();
    }

    /** The text with the given id, or "" when the bundle has none. */
    public String getHashedString(int id) {
        String s = (String) texts.get(Integer.valueOf(id));
        return s == null ? "" : s;
    }
}
