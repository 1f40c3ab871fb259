package io.calvaza.android.geolocation.beacon.manager;

import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Contract to scan Bluetooth LE devices.
 *
 */
public interface BeaconManager {

    BeaconManager NO_OP = new BeaconManager() {
        @Override
        public void setRangingListener(RangeNotifier rangingListener) {
            // do nothing
        }

        @Override
        public void startRanging(Region region) {
            // do nothing
        }

        @Override
        public void stopRanging(Region region) {
            // do nothing
        }
    };

    /**
     * Sets ranging listener.
     *
     * @param rangingListener will get notified when a {@link org.altbeacon.beacon.Beacon} is detected
     */
    void setRangingListener(RangeNotifier rangingListener);

    /**
     * Starts ranging for given region.
     *
     * @param region to be ranged
     */
    void startRanging(Region region);

    /**
     * Stops ranging for given region.
     *
     * @param region to be unranged
     */
    void stopRanging(Region region);
}
