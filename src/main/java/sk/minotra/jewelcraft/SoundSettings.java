package sk.minotra.jewelcraft;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the sound switch in a record store of its own.
 */
public class SoundSettings {

    private static final String STORE_NAME = "sound";

    /** Saves 1 (sound on) or 0 (off) as the store's only record; a failure is only traced. */
    public static void save(int value) {
        byte[] data = { (byte) value };
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            Common.trace("SoundSettings.save: " + e);
        }
    }
}
