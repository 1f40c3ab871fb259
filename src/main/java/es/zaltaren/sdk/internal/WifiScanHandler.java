/*
 * A coroutine step that turns the collector's Wi-Fi scan results into BSSID numbers and asks the
 * collector's detector for a building. It clears the stored scans and, when a building identifier
 * comes back, stops the collector and passes the identifier to the listener. create and invoke
 * each build a fresh instance that shares the same collector and listener.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "es.zaltaren.sdk.location.internal.buildingdetection.ScansBuildingDetector$handleOnWifisScanned$1", f = "ScansBuildingDetector.kt", l = {}, m = "invokeSuspend")
public final class WifiScanHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final BleWifiScanCollector collector;
    public final BleWifiScanCollector.StatusListener listener;

    public WifiScanHandler(BleWifiScanCollector collector, BleWifiScanCollector.StatusListener listener, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.collector = collector;
        this.listener = listener;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new WifiScanHandler(this.collector, this.listener, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new WifiScanHandler(this.collector, this.listener, (kotlin.coroutines.Continuation) continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BuildingMatcher buildingMatcher;
        // Rethrows if the coroutine was resumed with a failure result, before any scans are read.
        kotlin.ResultKt.throwOnFailure(obj);
        buildingMatcher = this.collector.detector;
        Iterable wifiScans = this.collector.wifiScans;
        // The list is sized to the scan collection's size, or 10 when that size is unknown.
        ArrayList<String> arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(wifiScans, 10));
        Iterator it = wifiScans.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ScanResult scanResult = (ScanResult) it.next();
            String bssid = scanResult.BSSID;
            // Throws if a scan result has a null BSSID.
            Intrinsics.checkNotNullExpressionValue(bssid, "it.BSSID");
            // For example, "00:1a:2b:3c:4d:5e" becomes "001a2b3c4d5e", which parses as hex to
            // 112394521950. Twelve hex digits always fit in a long.
            String bssidDigits = bssid.replace(":", "");
            kotlin.text.CharsKt.checkRadix(16);
            // BSSID as a decimal number
            arrayList.add(String.valueOf(Long.parseLong(bssidDigits, 16)));
        }
        String buildingId = buildingMatcher.matchBuilding(new ScansData(arrayList, "wifi"));
        // Scans are cleared whether or not a building matched, so the next run sees only newer
        // results.
        this.collector.wifiScans.clear();
        // A null result means no building matched; the collector keeps running and the listener is
        // not called.
        if (buildingId != null) {
            this.collector.stop();
            this.listener.onStatus(buildingId);
        }
        return kotlin.Unit.INSTANCE;
    }
}
