/*
 * Stand-in for MIDP's javax.microedition.media.Control, part of the MIDP-on-Android layer that is
 * not in this tree: the type Player.getControl returns.
 */
package javax.microedition.media;

public interface Control {
}
