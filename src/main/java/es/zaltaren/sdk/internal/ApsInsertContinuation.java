/*
 * Runs, as a coroutine body, the replacement of one building's access-point keys. It deletes
 * through the scope's DAO, turns the fingerprint's BLE and Wi-Fi identifiers into keys, inserts
 * them and logs the counts. create and invoke each build a fresh instance over the same scope and
 * fingerprint, so every run starts from a new object. buildModelApsFrom is static and can be used
 * on its own.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "es.zaltaren.sdk.internal.model.BuildingApsDbManager$insert$2", f = "BuildingApsDbManager.kt", l = {}, m = "invokeSuspend")
public final class ApsInsertContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ModelApsScope manager;
    public final BuildingFingerprint buildingAPs;

    public ApsInsertContinuation(ModelApsScope manager, BuildingFingerprint buildingAPs, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.manager = manager;
        this.buildingAPs = buildingAPs;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return (kotlin.coroutines.Continuation)(new ApsInsertContinuation(this.manager, this.buildingAPs, completion));
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation)p2;
        // The Unit passed in is only a resume value; the fresh instance does the work.
        return ((ApsInsertContinuation)this.create(p1, completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, so a failed resume never reaches the
        // database.
        kotlin.ResultKt.throwOnFailure(result);
        // Deletion runs before the insert and uses the same String.valueOf form of the id that
        // buildModelApsFrom puts in every key.
        this.manager.modelApsDao.deleteByBuilding(String.valueOf(this.buildingAPs.getBuildingId()));

        List<ModelApKey> modelAps = buildModelApsFrom(this.buildingAPs);
        Analytics.log("Inserting aps for building " + this.buildingAPs.getBuildingId() + " - " + modelAps.size(), "time_measurement");
        this.manager.modelApsDao.insertAll(modelAps);
        // Reads the whole table only to log its row count after the insert.
        int size = this.manager.modelApsDao.getAllModelAps().size();
        Analytics.log(("ModelAps table size: " + new Integer(size)), "time_measurement");
        return kotlin.Unit.INSTANCE;
    }

    // One key per BLE access point followed by one key per Wi-Fi access point.
    public static List<ModelApKey> buildModelApsFrom(BuildingFingerprint buildingAPs) {
        List<ModelApKey> elements = new ArrayList<>();
        // Example: building id 42 with BLE identifiers a and b and Wi-Fi identifier c gives keys
        // ("42","ble",a), ("42","ble",b), ("42","wifi",c). Empty lists give an empty result, and
        // duplicates are kept.
        String buildingId = String.valueOf(buildingAPs.getBuildingId());

        Iterable bleList = buildingAPs.getBleList();
        // Throws if the fingerprint returns a null list, instead of failing later inside the loop.
        Intrinsics.checkNotNullExpressionValue(bleList, "buildingAPs.bleList");
        // 10 is only the starting capacity; the list grows past it.
        List<ModelApKey> bleKeys = new ArrayList<>(10);
        for (IdentifierMessage ap : (Iterable<IdentifierMessage>) bleList) {
            bleKeys.add(new ModelApKey(buildingId, "ble", ap.getIdentifier()));
        }
        elements.addAll(bleKeys);

        Iterable wifiList = buildingAPs.getWifiList();
        Intrinsics.checkNotNullExpressionValue(wifiList, "buildingAPs.wifiList");
        List<ModelApKey> wifiKeys = new ArrayList<>(10);
        for (IdentifierMessage ap : (Iterable<IdentifierMessage>) wifiList) {
            wifiKeys.add(new ModelApKey(buildingId, "wifi", ap.getIdentifier()));
        }
        elements.addAll(wifiKeys);

        return elements;
    }

}
