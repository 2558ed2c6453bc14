package sk.minotra.jewelcraft;

import javax.microedition.rms.RecordStoreException;

import sk.minotra.jewelcraft.rms.RMSConnect;

/**
 * Keeps the sound switch in a record store of its own.
 */
public class SoundSettings {

    /**
     * A store apart from the "rms" + id stores, so the sound switch is kept with no score table.
     */
    private static final String STORE_NAME = "sound";

    /** Saves 1 (sound on) or 0 (off) as the store's only record; a failure is only traced. */
    public static void save(int value) {
        try {
            // The cast keeps the low 8 bits; 1 and 0 fit unchanged.
            RMSConnect.writeRecord(STORE_NAME, new byte[] { (byte) value });
        } catch (RecordStoreException e) {
            Common.trace("SoundSettings.save: " + e);
        }
    }
}
