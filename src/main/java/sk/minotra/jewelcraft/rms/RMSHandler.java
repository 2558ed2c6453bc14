package sk.minotra.jewelcraft.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object that an RMSConnect keeps in a record store. The name is the store's name.
 */
public interface RMSHandler {

    /** Reads what save wrote. */
    void load(DataInputStream dis, String rmsName) throws IOException;

    /**
     * Writes the data load reads back, field for field in the same order.
     */
    void save(DataOutputStream dos, String rmsName) throws IOException;

    /** Writes the data of a new store. */
    void setDefault(DataOutputStream dos, String rmsName) throws IOException;
}
