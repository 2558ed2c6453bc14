/*
 * Stand-in for MIDP's javax.microedition.media.MediaException, part of the MIDP-on-Android layer
 * that is not in this tree.
 */
package javax.microedition.media;

public class MediaException extends Exception {

    public MediaException(String reason) {
        super(reason);
    }
}
