/*
 * Builds a Coordinate from "lat" and "lng". It uses 0 for a value when json is null or when that
 * key is missing or not numeric.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Coordinate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of {@link Coordinate}.
 */
public final class CoordinateJsonParser implements JsonModelParser<Coordinate> {

  private static final String LAT = "lat";
  private static final double LAT_DEFAULT = 0;

  private static final String LNG = "lng";
  private static final double LNG_DEFAULT = 0;

  @Override
  public Coordinate fromJson(JSONObject json) throws JSONException {
    // optDouble returns the default instead of throwing, so this parser does not raise
    // JSONException itself.
    double lat = json != null ? json.optDouble(LAT, LAT_DEFAULT) : LAT_DEFAULT;
    double lng = json != null ? json.optDouble(LNG, LNG_DEFAULT) : LNG_DEFAULT;

    return new Coordinate(lat, lng);
  }
}
