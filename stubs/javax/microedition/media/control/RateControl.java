/*
 * Stand-in for MIDP's javax.microedition.media.control.RateControl, part of the MIDP-on-Android
 * layer that is not in this tree. Rates are in milli-percent: 100000 is normal speed.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Declares only setRate; MMAPI's RateControl also has getRate, getMinRate and getMaxRate.
 */
public interface RateControl extends Control {

    int setRate(int millirate);
}
