/*
 * Orders Gson objects ascending by the integer in their "index" member, so a list sorted with this
 * comparator follows that field.
 */
package io.calvaza.android.ui.comparators;

import java.util.Comparator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JsonObjectIndexComparator implements Comparator<JsonObject> {

    @Override
    public int compare(JsonObject lhJsonObject, JsonObject rhJsonObject) {
        JsonElement lhIndex = lhJsonObject.get("index");
        JsonElement rhIndex = rhJsonObject.get("index");

        // A missing or non-numeric index sorts as 0.
        int lhIndexInt = 0;
        if (lhIndex != null && lhIndex instanceof JsonPrimitive && lhIndex.getAsJsonPrimitive().isNumber()) {
            // A fractional index is narrowed by Gson's int conversion, so 2.7 reads as 2 and ties
            // with an index of 2.
            lhIndexInt = lhIndex.getAsInt();
        }
        int rhIndexInt = 0;
        if (rhIndex != null && rhIndex instanceof JsonPrimitive && rhIndex.getAsJsonPrimitive().isNumber()) {
            rhIndexInt = rhIndex.getAsInt();
        }
        // Comparing explicitly rather than subtracting keeps large indexes of opposite sign from
        // overflowing the result.
        if (lhIndexInt < rhIndexInt) {
            return -1;
        }
        if (lhIndexInt == rhIndexInt) {
            return 0;
        }
        return 1;
    }
}
