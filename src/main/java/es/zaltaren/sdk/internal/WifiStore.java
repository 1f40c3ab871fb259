/*
 * Holds a list of WifiSsidMessage entries that starts empty.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The distinct access points a calibration saw, saved with it as its Wi-Fi SSIDs.
 */
public class WifiStore {
    public final List<WifiSsidMessage> accessPoints = new ArrayList<>();
}
