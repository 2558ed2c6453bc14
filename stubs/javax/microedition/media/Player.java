/*
 * Stand-in for MIDP's javax.microedition.media.Player (an interface there), part of the
 * MIDP-on-Android layer that is not in this tree. Audio output is a device: this player reads all
 * its data when created, checks that it is a WAV file, keeps the state the calls set (MIDP's
 * state values, loop count, rate) and plays nothing, so a started player stays STARTED until
 * stopped or closed.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.RateControl;

public class Player {

    public static final int CLOSED = 0;
    public static final int UNREALIZED = 100;
    public static final int REALIZED = 200;
    public static final int PREFETCHED = 300;
    public static final int STARTED = 400;

    private int state = UNREALIZED;
    private int loopCount = 1;
    private int rate = 100000;

    private final RateControl rateControl = new RateControl() {
        public int setRate(int millirate) {
            rate = millirate;
            return rate;
        }
    };

    Player(InputStream stream, String type) throws IOException, MediaException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = stream.read(buffer)) > 0) {
                data.write(buffer, 0, n);
            }
        } finally {
            stream.close();
        }
        // A null or other type throws here; MIDP lets a null type be found from the data.
        if (!"audio/x-wav".equals(type)) {
            throw new MediaException("unsupported type " + type);
        }
        String header = new String(data.toByteArray(), 0, Math.min(12, data.size()), "ISO-8859-1");
        if (!header.startsWith("RIFF") || !header.endsWith("WAVE")) {
            throw new MediaException("not a WAV file");
        }
    }

    public void realize() throws MediaException {
        checkOpen();
        if (state < REALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (state < PREFETCHED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        prefetch();
        state = STARTED;
    }

    public void stop() throws MediaException {
        checkOpen();
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void close() {
        state = CLOSED;
        Manager.players.removeElement(this);
    }

    /** -1 repeats forever; 0 is refused and a started player cannot change it, as in MIDP. */
    public void setLoopCount(int count) {
        checkOpen();
        if (state == STARTED) {
            throw new IllegalStateException("player started");
        }
        if (count == 0) {
            throw new IllegalArgumentException("loop count 0");
        }
        loopCount = count;
    }

    /** Nothing plays, so the time is only checked and returned. */
    public long setMediaTime(long now) throws MediaException {
        checkOpen();
        if (state == UNREALIZED) {
            throw new IllegalStateException("player unrealized");
        }
        return Math.max(0, now);
    }

    /** Only "RateControl" (short or full name) is offered. */
    public Control getControl(String controlType) {
        checkOpen();
        if (state == UNREALIZED) {
            throw new IllegalStateException("player unrealized");
        }
        // A null controlType returns null here; MIDP throws IllegalArgumentException.
        if ("RateControl".equals(controlType)
                || "javax.microedition.media.control.RateControl".equals(controlType)) {
            return rateControl;
        }
        return null;
    }

    public int getState() {
        return state;
    }

    private void checkOpen() {
        if (state == CLOSED) {
            throw new IllegalStateException("player closed");
        }
    }
}
