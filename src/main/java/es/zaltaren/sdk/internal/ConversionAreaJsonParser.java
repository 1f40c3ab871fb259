/*
 * Builds a ZaltarenConversionArea from a JSON object holding four corner strings and a floor id,
 * turning each corner string into a Point2f with one shared Point2fParser. A missing key or a
 * non-integer floor_id makes JSONObject throw JSONException, which reaches the caller.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.Point2f;
import es.zaltaren.sdk.v1.ZaltarenConversionArea;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversionAreaJsonParser implements JsonModelParser<ZaltarenConversionArea> {

    @Override
    public ZaltarenConversionArea fromJson(JSONObject json) throws JSONException {
        String topRight = json.getString("topright");
        String bottomRight = json.getString("bottomright");
        String topLeft = json.getString("topleft");
        String bottomLeft = json.getString("bottomleft");

        Point2fParser parser = new Point2fParser();
        Point2f topRightPoint2f = (Point2f) parser.parse(topRight);
        Point2f bottomRightPoint2f = (Point2f) parser.parse(bottomRight);
        Point2f topLeftPoint2f = (Point2f) parser.parse(topLeft);
        Point2f bottomLeftPoint2f = (Point2f) parser.parse(bottomLeft);

        int floorId = json.getInt("floor_id");
        // Corners are read top-right first but passed in top-left, top-right, bottom-left,
        // bottom-right order to match the constructor's parameter order.
        ZaltarenConversionArea correctedJson = new ZaltarenConversionArea(
                topLeftPoint2f,
                topRightPoint2f,
                bottomLeftPoint2f,
                bottomRightPoint2f,
                floorId
        );
        return correctedJson;
    }
}
