/*
 * Writes the current location into the LocationBuffer's cache, once for the own device and once
 * for each tracked device ID seen in a recent beacon scan. Under the session lock it builds that
 * device list from session.deviceIds and session.scanResults. Outside the lock it copies the
 * location per device, keeping the outdoor value and closest building when one is present. Each
 * copy is wrapped in a RealtimePosition tagged with the session identifier and lastTimestamp.
 * Nothing happens when the cache is null.
 */
package es.zaltaren.sdk.internal;

import android.database.sqlite.SQLiteException;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.debug.sensor.BeaconScan;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.Iterator;

import org.altbeacon.beacon.Beacon;

/**
 * Task for put location on LocationBuffer
 */
public class LocationPublisherTask implements Runnable {
    public final LocationBuffer session;
    public final GenericLocation location;

    @Override
    public void run() {
        if (session.cache != null) {
            ArrayList<Long> devices;
            // The lock is held only while reading deviceIds and scanResults; the copy taken at the
            // end lets the store loop run without it.
            synchronized (session) {
                // Own device first, then every tracked device seen in a recent beacon scan
                ArrayList<Long> nearbyDevices = new ArrayList<>();
                nearbyDevices.add(ZaltarenSdk.getDeviceID());
                for (Long deviceId : session.deviceIds) {
                    for (BeaconScanResult scanResult : session.scanResults) {
                        // Only scans newer than one request interval count; with an interval of
                        // 5000 ms at time 100000, scans stamped after 95000 are used.
                        if (scanResult.timestamp > System.currentTimeMillis() - session.locationRequest.getInterval()) {
                            for (Beacon beacon : scanResult.beacons) {
                                int extraData;
                                // A beacon without extra data fields gets -1.
                                if (beacon.getExtraDataFields().isEmpty()) {
                                    extraData = -1;
                                } else {
                                    extraData = beacon.getExtraDataFields().get(0).intValue();
                                }
                                BeaconScan scan = BeaconScan.create(scanResult.timestamp,
                                        beacon.getId1().toString(),
                                        beacon.getId2().toInt(),
                                        beacon.getId3().toInt(),
                                        beacon.getRssi(),
                                        beacon.getTxPower(),
                                        String.valueOf(beacon.getBeaconTypeCode()),
                                        beacon.getDistance(),
                                        extraData);
                                // The contains check keeps a device from being added twice, and
                                // the break only leaves this scan's beacon loop, so later scans
                                // are still checked.
                                if (scan.getId() == deviceId.longValue() && !nearbyDevices.contains(scan.getId())) {
                                    nearbyDevices.add(deviceId);
                                    break;
                                }
                            }
                        }
                    }
                }
                devices = new ArrayList<>(nearbyDevices);
            }
            Iterator<Long> locationIterator = devices.iterator();
            while (locationIterator.hasNext()) {
                long deviceId = locationIterator.next();
                // Each copy keeps the original fields and fix time; only the device ID changes.
                Location auxiliarLocation = new Location.Builder(location.location).deviceId(String.valueOf(deviceId))
                        .timestamp(location.location.getTime())
                        .build();
                GenericLocation genericLocation = buildGenericLocation(auxiliarLocation);

                RealtimePosition position = createRealtimePosition(session.identifier,
                        session.lastTimestamp,
                        genericLocation);

                try {
                    // Storage failures are dropped so that one failed write does not stop the
                    // remaining devices.
                    session.cache.store(position);
                } catch (IllegalStateException | SQLiteException ignored) {
                }
            }
        }
    }

    /**
     * Create LocationPublisherTask
     *
     * @param session  LocationBuffer
     * @param location GenericLocation of the current position of the user
     */
    public LocationPublisherTask(LocationBuffer session, GenericLocation location) {
        this.session = session;
        this.location = location;
    }

    private GenericLocation buildGenericLocation(Location auxiliarLocation) {
        // Without an outdoor value the building comes from the location itself; with one, the
        // task's closest building and outdoor value are carried over.
        if (location.outdoorValue == null) {
            return new GenericLocation(auxiliarLocation, auxiliarLocation.getBuildingIdentifier(), null);
        } else {
            return new GenericLocation(auxiliarLocation, location.closestBuildingIdentifier, location.outdoorValue);
        }
    }

    /**
     * Exactly one of the indoor and outdoor parts is filled, chosen by whether outdoorValue is
     * null.
     */
    private RealtimePosition createRealtimePosition(String userEmail, long lastTimestamp, GenericLocation genericLocation) {
        return RealtimePosition.Factory.createWithDefaults(
                RealtimePosition.FACTORY,
                userEmail,
                lastTimestamp,
                genericLocation.location,
                (genericLocation.outdoorValue == null)
                        ? createRealtimePositionIndoor(genericLocation)
                        : null,
                (genericLocation.outdoorValue == null)
                        ? null
                        : new RealtimePositionOutdoor(genericLocation.closestBuildingIdentifier,
                        (genericLocation.outdoorValue != null) ? genericLocation.outdoorValue : -1
                ),
                // Bit mask of the parameters left to their defaults
                (genericLocation.outdoorValue == null) ? 16 : 8);
    }

    /**
     * Bearing degrees are rounded to 2 decimals and Cartesian x and y to 15, alongside the
     * location's building and floor.
     */
    private RealtimePositionIndoor createRealtimePositionIndoor(GenericLocation location) {
        return new RealtimePositionIndoor(SdkUtils.roundToDecimals(2,
                        location.location.getCartesianBearing().degrees()),
                SdkUtils.roundToDecimals(15,
                        location.location.getCartesianCoordinate().getX()),
                SdkUtils.roundToDecimals(15,
                        location.location.getCartesianCoordinate().getY()),
                location.location.getBuildingIdentifier(),
                location.location.getFloorIdentifier());
    }
}
