/*
 * Serializes one ScanEntry into a flat JSON string whose keys, such as device_id, building_id and
 * floor_id, map the entry's fields one to one. A JSONException from put propagates to the caller.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanEntryJsonMapper {

    public String toJson(ScanEntry scanEntry) throws JSONException {
        Intrinsics.checkNotNullParameter(scanEntry, "scanEntry");
        JSONObject jo = new JSONObject();

        // org.json omits a key whose value is null and throws JSONException for a NaN or infinite
        // number, so a sparse entry yields fewer keys.
        jo.put("timestamp", scanEntry.timestamp);
        jo.put("device_id", scanEntry.deviceIdentifier);
        jo.put("latitude", scanEntry.latitude);
        jo.put("longitude", scanEntry.longitude);
        jo.put("x", scanEntry.xCoordinate);
        jo.put("y", scanEntry.yCoordinate);
        jo.put("building_id", scanEntry.buildingIdentifier);
        jo.put("floor_id", scanEntry.floorIdentifier);
        jo.put("uuid", scanEntry.uuid);
        jo.put("major", scanEntry.major);
        jo.put("minor", scanEntry.minor);
        jo.put("power", scanEntry.power);

        String jsonString = jo.toString();
        Intrinsics.checkNotNullExpressionValue(jsonString, "jo.toString()");
        return jsonString;
    }
    
}
