package es.zaltaren.sdk.internal;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import org.altbeacon.beacon.Beacon;

/**
 * Coroutine body that matches collected BLE scans to a building, as WifiScanHandler does for
 * Wi-Fi: each beacon counts under its key.
 */
public final class BleScanHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final BleWifiScanCollector collector;
    public final BleWifiScanCollector.StatusListener listener;

    public BleScanHandler(BleWifiScanCollector collector, BleWifiScanCollector.StatusListener listener, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.collector = collector;
        this.listener = listener;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new BleScanHandler(this.collector, this.listener, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new BleScanHandler(this.collector, this.listener, (kotlin.coroutines.Continuation) continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ArrayList<String> keys = new ArrayList<>();
        for (Beacon beacon : this.collector.bleScans) {
            keys.add(String.valueOf(SdkUtils.computeBeaconKey(beacon)));
        }
        String buildingId = this.collector.detector.matchBuilding(new ScanData(keys, "ble"));
        this.collector.bleScans.clear();
        if (buildingId != null) {
            this.collector.stop();
            this.listener.onStatus(buildingId);
        }
        return kotlin.Unit.INSTANCE;
    }
}
