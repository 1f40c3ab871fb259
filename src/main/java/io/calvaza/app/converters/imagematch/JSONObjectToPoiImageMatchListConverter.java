/*
 * Turns an image-match response into a list of scored POI matches. It walks the pois array, runs
 * each raw POI id through the injected id converter and pairs the result with the entry's score.
 * Matches keep the array's order, and a JSONException ends the loop early, returning the matches
 * built so far.
 */
package io.calvaza.app.converters.imagematch;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.PoiImageMatch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectToPoiImageMatchListConverter implements Converter<JSONObject, List<PoiImageMatch>> {

    private static final String kPOIS = "pois";
    private static final String kPOI = "poi";
    private static final String kSCORE = "score";
    private final Converter<String, String> stringToCalvazaIdConverter;

    public JSONObjectToPoiImageMatchListConverter(Converter<String, String> stringToCalvazaIdConverter) {
        this.stringToCalvazaIdConverter = stringToCalvazaIdConverter;
    }

    @Override
    public List<PoiImageMatch> convert(JSONObject json) {

        List<PoiImageMatch> poiImageMatches = new ArrayList<>();

        // The response must contain a pois array, because the loop reads its length directly.
        JSONArray poiImageMatchArray = json.optJSONArray(kPOIS);

        try {

            for (int i = 0; i < poiImageMatchArray.length(); i++) {

                JSONObject poiImageMatchObject = poiImageMatchArray.getJSONObject(i);

                // A missing poi key becomes an empty string before id conversion, and optDouble
                // returns NaN when score is absent.
                PoiImageMatch poiImageMatch = PoiImageMatch.Builder.poiImageMatch()
                        .withPoiId(stringToCalvazaIdConverter.convert(poiImageMatchObject.optString(kPOI, "")))
                        .withScore(poiImageMatchObject.optDouble(kSCORE))
                        .build();

                poiImageMatches.add(poiImageMatch);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return poiImageMatches;
    }
}
