/*
 * Coroutine body that records one BLE scan against a location. For every beacon in the scan it
 * builds a ScanEntry and stores it in the manager's pendingScans map. Each entry holds a computed
 * timestamp, the manager's upload period, the location's coordinates, building and floor, and the
 * beacon's three ids and RSSI. invoke and create only build fresh instances with the same captured
 * values; invokeSuspend does the work and has no suspension point.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Location;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

import org.altbeacon.beacon.Beacon;

@DebugMetadata(
        c = "es.zaltaren.sdk.location.internal.assettracking.EnvironmentScansManager$onEnvironmentScanned$1",
        f = "EnvironmentScansManager.kt",
        l = {},
        m = "invokeSuspend")
public final class EnvironmentScanContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Location location;
    public final EnvironmentScansManager scansManager;
    public final BleData bleData;

    public EnvironmentScanContinuation(BleData bleData, EnvironmentScansManager environmentScansManager, Location location,
            Continuation continuation) {
        super(2, continuation);
        this.bleData = bleData;
        this.scansManager = environmentScansManager;
        this.location = location;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return new EnvironmentScanContinuation(this.bleData, this.scansManager, this.location,
                (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnvironmentScanContinuation(this.bleData, this.scansManager, this.location, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure result, before any entry is
        // added.
        kotlin.ResultKt.throwOnFailure(obj);
        Iterable scans = this.bleData.scans;
        EnvironmentScansManager environmentScansManager = this.scansManager;
        Location location = this.location;
        for (Beacon beacon : (Iterable<Beacon>) scans) {
            // The entry time is lastScanTime plus scanIntervalMs; for example, 1000 and 500 give
            // 1500.
            long j = environmentScansManager.lastScanTime + environmentScansManager.scanIntervalMs;
            long j2 = environmentScansManager.uploadPeriod;
            double latitude = location.getCoordinate().getLatitude();
            double longitude = location.getCoordinate().getLongitude();
            CartesianCoordinate cartesianCoordinate = location.getCartesianCoordinate();
            // Cartesian x and y become null when the location has no cartesian coordinate, while
            // latitude and longitude are always read.
            Double d = cartesianCoordinate == null ? null : new Double(cartesianCoordinate.getX());
            CartesianCoordinate cartesianCoordinate2 = location.getCartesianCoordinate();
            ScanEntry scanEntry = new ScanEntry(j, j2, latitude, longitude, d,
                    cartesianCoordinate2 == null ? null : new Double(cartesianCoordinate2.getY()),
                    location.getBuildingIdentifier(), location.getFloorIdentifier(),
                    String.valueOf(beacon.getId1()), String.valueOf(beacon.getId2()),
                    String.valueOf(beacon.getId3()), beacon.getRssi());
            Map<Integer, ScanEntry> pendingScans = environmentScansManager.pendingScans;
            // Entries are keyed by their hash code, so an entry whose hash matches a pending one
            // replaces it instead of adding a second.
            pendingScans.put(new Integer(scanEntry.hashCode()), scanEntry);
        }
        return Unit.INSTANCE;
    }
}
