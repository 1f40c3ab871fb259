/*
 * Serializes a list of rule-engine beacons into a JSON array string, using one Gson instance per
 * converter.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Beacon;

import java.util.List;

import com.google.gson.Gson;

public class BeaconsToJsonConverter implements Converter<List<Beacon>, String> {

    private Gson gson = new Gson();

    @Override
    public String convert(final List<Beacon> beacons) {
        return gson.toJson(beacons);
    }
}
