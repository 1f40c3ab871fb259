/*
 * Turns a calibration JSON object into a CalibrationModel, mapping the top-level id and server_url
 * and, when present, the nested calibration_model's id, updated_at and download.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.URL;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class CalibrationModelParser implements JsonModelParser<CalibrationModel> {

  public static final CalibrationModelParser INSTANCE = new CalibrationModelParser();

  @Override
  public CalibrationModel fromJson(JSONObject json) throws JSONException {
    // Without JSON there is no model.
    if (json == null)
      return null;

    CalibrationModel.Builder builder = new CalibrationModel.Builder();
    // isNull is true for a missing key or a JSON null, so either one yields a null builder field
    // and the model keeps its default.
    builder.modelId = json.isNull("id") ? null : json.optString("id", null);
    String urlString = json.isNull("server_url") ? null : json.optString("server_url", null);
    // An empty string is treated the same as a missing URL.
    builder.serverUrl = (urlString == null || urlString.isEmpty())
            ? null : new URL(urlString);
    JSONObject calibrationModel = json.optJSONObject("calibration_model");
    if (calibrationModel != null) {
      builder.calibrationId = calibrationModel.isNull("id") ? null :
              calibrationModel.optString("id", null);

      // Parse updatedAt date:
      String date = calibrationModel.isNull("updated_at") ? null :
              calibrationModel.optString("updated_at", null);
      Date updatedAt;
      try {
        // A date that fails to parse is dropped, leaving updatedAt at 0 in the model.
        updatedAt = date == null || date.isEmpty() ? null : DateFormats.DATE_FORMAT.parse(date);
      } catch (Exception ex) {
        String msg = DateFormats.TAG;
        updatedAt = null;
      }
      builder.updatedAt = updatedAt;

      String downloadUrl = calibrationModel.isNull("download") ? null : calibrationModel.optString("download", null);
      builder.downloadUrl = (downloadUrl == null || downloadUrl.isEmpty()) ?
              null : new URL(downloadUrl);
    }

    // Without calibration_model, calibrationId stays "-1", updatedAt stays 0 and downloadUrl stays
    // URL.EMPTY.
    return new CalibrationModel(builder);
  }
}
