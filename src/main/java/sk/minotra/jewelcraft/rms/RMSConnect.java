package sk.minotra.jewelcraft.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import sk.minotra.jewelcraft.Common;

/**
 * Keeps one handler's data as the first record of a record store of its own.
 */
public class RMSConnect {

    private final String storeName;
    private final RMSHandler handler;

    public RMSConnect(String storeName, RMSHandler handler) {
        this.storeName = storeName;
        this.handler = handler;
    }

    /**
     * Fills the handler from the store. False when the store is missing or its data cannot be read
     * (for example a layout shorter than the one the handler reads).
     */
    public boolean load() {
        try {
            // false: a missing store is not created but throws, and load returns false.
            RecordStore store = RecordStore.openRecordStore(storeName, false);
            try {
                // Record ids start at 1, and the data is always that first record.
                handler.load(new DataInputStream(new ByteArrayInputStream(store.getRecord(1))), storeName);
            } finally {
                // Closed even when the handler throws.
                store.closeRecordStore();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Writes the handler's defaults to the store, creating it when missing. */
    public void create() {
        write(true);
    }

    /** Writes the handler's current data to the store, creating it when missing. */
    public void save() {
        write(false);
    }

    public boolean isExist() {
        try {
            // Opened and closed at once; only whether it opens matters.
            RecordStore.openRecordStore(storeName, false).closeRecordStore();
            return true;
        } catch (RecordStoreException e) {
            return false;
        }
    }

    /** A failure is only traced: the game goes on with what it has in memory. */
    private void write(boolean defaults) {
        try {
            // All data is built in memory first, so a handler failure throws before the store is
            // touched.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bytes);
            if (defaults) {
                handler.setDefault(dos, storeName);
            } else {
                handler.save(dos, storeName);
            }
            writeRecord(storeName, bytes.toByteArray());
        } catch (Exception e) {
            Common.trace("RMSConnect " + storeName + ": " + e);
        }
    }

    /** Makes data the first record of the store, creating the store when missing. */
    public static void writeRecord(String storeName, byte[] data) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        try {
            // A new store has no records; addRecord gives the data id 1, and later writes replace
            // record 1.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
