/*
 * Runs one coroutine step that turns the buffered BLE beacon scans into string keys and asks the
 * building matcher for a building. The buffer is emptied after each attempt. On a match, the
 * collector is stopped and the building identifier goes to the status listener. Both create and
 * invoke build a fresh instance with the same collector and listener, and invoke then runs
 * invokeSuspend.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import org.altbeacon.beacon.Beacon;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "es.zaltaren.sdk.location.internal.buildingdetection.ScansBuildingDetector$handleOnBeaconsScanned$2", f = "ScansBuildingDetector.kt", l = {}, m = "invokeSuspend")
public final class BeaconsScannedContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final BleWifiScanCollector detector;
    public final BleWifiScanCollector.StatusListener callback;

    public BeaconsScannedContinuation(BleWifiScanCollector bleWifiScanCollector, BleWifiScanCollector.StatusListener statusListener, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.detector = bleWifiScanCollector;
        this.callback = statusListener;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new BeaconsScannedContinuation(this.detector, this.callback, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new BeaconsScannedContinuation(this.detector, this.callback, (kotlin.coroutines.Continuation) continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the resumed result holds a failure, so the body below only runs after a
        // successful resume.
        kotlin.ResultKt.throwOnFailure(obj);
        BleWifiScanCollector bleWifiScanCollector = this.detector;
        BuildingMatcher buildingMatcher = bleWifiScanCollector.detector;
        Iterable list = bleWifiScanCollector.bleScans;
        // The list is presized to the scan collection's size, falling back to 10 when the size
        // can't be read.
        ArrayList<String> results = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Beacon beacon : (Iterable<Beacon>) list) {
            // Each beacon becomes the text form of its computed key. Duplicate beacons give
            // duplicate entries.
            results.add(String.valueOf(SdkUtils.computeBeaconKey(beacon)));
        }
        String matchedBuildingIdentifier = buildingMatcher.matchBuilding(new ScansData(results, "ble"));
        // The buffer is cleared whether or not a building matched, so each batch of scans is
        // matched at most once.
        this.detector.bleScans.clear();
        // A null identifier means no building matched, and the collector keeps running.
        if (matchedBuildingIdentifier != null) {
            this.detector.stop();
            this.callback.onStatus(matchedBuildingIdentifier);
        }
        return kotlin.Unit.INSTANCE;
    }
}
