/*
 * Classifies the timed readings into one of the two environments, INDOOR or OUTDOOR.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

/**
 * Tells from the latest signal readings whether the device is indoors or outdoors.
 */
public interface IndoorOutdoorDetector {

    enum Environment2 {
        INDOOR,
        OUTDOOR
    }

    Environment2 classify(List<TimedItemsParcel> items);
}
