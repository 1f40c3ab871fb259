package io.calvaza.android.statistics.providers;

/**
 * an interface to generalize the way to store the device id
 */
public interface DeviceIdRepository {
    /**
     * removes any persisted device id
     */
    void clear();

    /**
     * Gets the current device id, if there is no such id it creates a new one
     *
     * @return the current device id
     */
    String deviceId();
}
