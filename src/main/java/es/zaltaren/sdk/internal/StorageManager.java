/*
 * Holds one CalibrationStorage, fixed at construction, for the calibration code to reach.
 */
package es.zaltaren.sdk.internal;

/**
 * Gives the calibration manager the storage it saves calibration files in.
 */
public class StorageManager {
    public final CalibrationStorage storage;

    public StorageManager(CalibrationStorage storage) {
        this.storage = storage;
    }
}
