/*
 * Stand-in for MIDP's javax.microedition.rms.RecordStoreNotFoundException, part of the
 * MIDP-on-Android layer that is not in this tree.
 */
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {

    public RecordStoreNotFoundException(String message) {
        super(message);
    }
}
