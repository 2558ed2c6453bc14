/*
 * Stand-in for MIDP's javax.microedition.media.Manager, part of the MIDP-on-Android layer that is
 * not in this tree. Audio output is a device, so its players play nothing (see Player).
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Manager {

    /** The players created and not yet closed, oldest first. */
    static final Vector players = new Vector();

    /** Reads the whole stream; a null stream (a missing resource) is refused as in MIDP. */
    public static Player createPlayer(InputStream stream, String type)
            throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        Player player = new Player(stream, type);
        players.addElement(player);
        return player;
    }
}
