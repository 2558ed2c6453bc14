/*
 * Stand-in for MIDP's javax.microedition.rms.RecordStoreException, part of the MIDP-on-Android
 * layer that is not in this tree.
 */
package javax.microedition.rms;

public class RecordStoreException extends Exception {

    public RecordStoreException(String message) {
        super(message);
    }
}
