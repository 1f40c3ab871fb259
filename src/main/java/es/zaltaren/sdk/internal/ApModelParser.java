/*
 * Turns a JSON array of building entries into a flat list of ModelApKey records, one for each
 * access point id found under an entry's sensors.wifi.aps and sensors.ble.aps objects. Entries are
 * read in order, and parsing stops at the first one with an empty or missing building_id, keeping
 * the keys already collected. The shared instance holds no state. The start and finish of each run
 * are logged under the time_measurement tag.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApModelParser implements JsonArrayParser {
  public static final Companion Companion = new Companion();

  public static final ApModelParser instance = new ApModelParser();

  @Override
  public Object parse(JSONArray src) throws JSONException {
    Intrinsics.checkNotNullParameter(src, "src");
    Analytics.log("Start parsing modelAps ", "time_measurement");
    ArrayList<ModelApKey> modelIds = new ArrayList<>();
    int len = src.length();
    // An empty array skips the loop, so the method returns an empty list.
    if (len > 0) {
      int x = 0;
      while (true) {
        int nextPos = x + 1;
        JSONObject jsonObject = src.getJSONObject(x);
        String buildingId = jsonObject.optString("building_id", "");
        Intrinsics.checkNotNullExpressionValue(buildingId, "buildingId");
        // An entry without building id ends the parsing
        if (buildingId.length() == 0) {
          // Valid entries after this one are dropped as well.
          break;
        }
        JSONObject sensors = jsonObject.optJSONObject("sensors");
        JSONObject ble = sensors == null ? null : sensors.optJSONObject("ble");
        JSONObject bleAps = ble == null ? null : ble.optJSONObject("aps");
        JSONObject sensors_wifi = jsonObject.optJSONObject("sensors");
        JSONObject wifi = sensors_wifi == null ? null : sensors_wifi.optJSONObject("wifi");
        JSONObject wifiAps = wifi == null ? null : wifi.optJSONObject("aps");
        ArrayList<String> wifiIdList = new ArrayList<>();
        // The access point ids are the key names of the aps object, so a missing sensors, wifi or
        // aps object contributes no ids.
        JSONArray idList = wifiAps == null ? null : wifiAps.names();
        if (idList != null) {
          int i2 = 0;
          int len2 = idList.length();
          if (len2 > 0) {
            while (true) {
              int i3 = i2 + 1;
              String id = idList.getString(i2);
              Intrinsics.checkNotNullExpressionValue(id, "idList.getString(x)");
              wifiIdList.add(id);
              if (i3 >= len2) {
                break;
              }
              i2 = i3;
            }
          }
        }
        ArrayList<String> bleIdList = new ArrayList<>();
        JSONArray idList1 = bleAps != null ? bleAps.names() : null;
        if (idList1 != null) {
          int i4 = 0;
          int len3 = idList1.length();
          if (len3 > 0) {
            while (true) {
              int i5 = i4 + 1;
              String id2 = idList1.getString(i4);
              Intrinsics.checkNotNullExpressionValue(id2, "idList.getString(x)");
              bleIdList.add(id2);
              if (i5 >= len3) {
                break;
              }
              i4 = i5;
            }
          }
        }
        // For each building, Wi-Fi keys are added before BLE keys. Every id must parse as a
        // decimal long, so a key such as "abc" throws NumberFormatException and aborts the whole
        // parse. Example:
        // {"building_id":"7","sensors":{"wifi":{"aps":{"11":{}}},"ble":{"aps":{"22":{}}}}} yields
        // (7, wifi, 11) and then (7, ble, 22).
        for (String ap : wifiIdList) {
          modelIds.add(new ModelApKey(buildingId, "wifi", Long
                  .parseLong(ap)
          ));
        }
        for (String ap2 : bleIdList) {
          modelIds.add(new ModelApKey(buildingId, "ble", Long
                  .parseLong(ap2)
          ));
        }
        if (nextPos >= len) {
          break;
        }
        x = nextPos;
      }
    }
    Analytics.log("Finish parsing modelAps", "time_measurement");

    // The list is returned as Object to match the JsonArrayParser signature.
    return modelIds;
  }

  public static final class Companion {
  }
}
