/*
 * Stand-in for MIDP's javax.microedition.rms.RecordStore, part of the MIDP-on-Android layer that
 * is not in this tree. Each store is a file in the app's private storage, rewritten (a temp file,
 * then a rename) on every change, so what is saved survives a restart of the app.
 */
package javax.microedition.rms;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import inlogic.android.app.InlogicMidletActivity;

public class RecordStore {

    private final File file;

    /** Record id i is element i - 1 (a byte[]); records are never deleted, so ids start at 1. */
    private final Vector records;

    private RecordStore(File file, Vector records) {
        this.file = file;
        this.records = records;
    }

    /**
     * Reads the store from its file. A missing store is created empty when createIfNecessary is
     * set, otherwise it throws RecordStoreNotFoundException.
     */
    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
            throws RecordStoreException {
        // Each open reads its own copy; MIDP returns the same object for an already open store.
        File file = new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), "rms_" + recordStoreName);
        synchronized (RecordStore.class) {
            if (!file.exists()) {
                if (!createIfNecessary) {
                    throw new RecordStoreNotFoundException(recordStoreName);
                }
                RecordStore store = new RecordStore(file, new Vector());
                store.write();
                return store;
            }
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try {
                    Vector records = new Vector();
                    for (int n = in.readInt(); n > 0; n--) {
                        byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        records.addElement(data);
                    }
                    return new RecordStore(file, records);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new RecordStoreException(recordStoreName + ": " + e);
            }
        }
    }

    public int getNumRecords() {
        return records.size();
    }

    /** A copy of the record's data. */
    public byte[] getRecord(int recordId) throws RecordStoreException {
        return (byte[]) record(recordId).clone();
    }

    /** Adds a copy of the bytes as the next record and returns its id. */
    public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
        records.addElement(copy(data, offset, numBytes));
        write();
        return records.size();
    }

    public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
        record(recordId);
        records.setElementAt(copy(newData, offset, numBytes), recordId - 1);
        write();
    }

    /** Every change is already in the file, so there is nothing left to write. */
    public void closeRecordStore() {
    }

    private byte[] record(int recordId) throws RecordStoreException {
        // Bad ids throw a plain RecordStoreException here; MIDP throws InvalidRecordIDException.
        if (recordId < 1 || recordId > records.size()) {
            throw new RecordStoreException("no record " + recordId + " in " + file.getName());
        }
        return (byte[]) records.elementAt(recordId - 1);
    }

    private static byte[] copy(byte[] data, int offset, int numBytes) {
        // Null data throws here even with numBytes 0; MIDP accepts null for an empty record.
        byte[] copy = new byte[numBytes];
        System.arraycopy(data, offset, copy, 0, numBytes);
        return copy;
    }

    /** Writes all records to a temp file, then renames it over the store's file. */
    private void write() throws RecordStoreException {
        synchronized (RecordStore.class) {
            File tmp = new File(file.getPath() + ".tmp");
            try {
                FileOutputStream out = new FileOutputStream(tmp);
                try {
                    DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(out));
                    dos.writeInt(records.size());
                    for (int i = 0; i < records.size(); i++) {
                        byte[] data = (byte[]) records.elementAt(i);
                        dos.writeInt(data.length);
                        dos.write(data);
                    }
                    dos.flush();
                    out.getFD().sync();
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                throw new RecordStoreException(file.getName() + ": " + e);
            }
            if (!tmp.renameTo(file)) {
                throw new RecordStoreException("cannot replace " + file);
            }
        }
    }
}
