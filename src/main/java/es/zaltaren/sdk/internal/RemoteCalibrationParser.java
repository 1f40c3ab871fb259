/*
 * Maps one calibration JSON object to a RemoteCalibration, tolerating absent fields. Text fields
 * become null or empty, bad dates become null, and unrecognized states become UNKNOWN.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.calibration.RemoteCalibration;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteCalibrationParser implements JsonModelParser {
    @Override public Object fromJson(JSONObject json) throws JSONException {
        // A null object gives null rather than an empty calibration.
        if (json == null) return null;

        // isNull is true both for an absent key and for JSON null, so either gives null here.
        // buildingId alone falls back to the empty string.
        RemoteCalibration.Builder builder = new RemoteCalibration.Builder()
                .identifier(json.isNull("calibrationId") ? null : json.optString("calibrationId", null))
                .name(json.isNull("name") ? null : json.optString("name", null))
                .floorIdentifier(json.isNull("floorId") ? null : json.optString("floorId", null))
                .buildingIdentifier(json.isNull("buildingId") ? "" : json.optString("buildingId", ""));

        String creationDate = json.isNull("creationDate") ? "" : json.optString("creationDate", "");
        // A missing, null or empty creationDate skips parsing. A value DATE_FORMAT cannot parse is
        // caught and leaves createdAt null, so a malformed date never fails the whole object.
        Date createdAt = null;
        if (creationDate != null && !creationDate.isEmpty()) {
            try {
                createdAt = DateFormats.DATE_FORMAT.parse(creationDate);
            } catch (Exception e) {
                // Unparseable dates are left unset
                String tag = DateFormats.TAG;
                createdAt = null;
            }
        }
        builder = builder.createdAt(createdAt);

        // Follows the same rules as creationDate, leaving updatedAt null on absence or parse
        // failure.
        String modificationDate = json.isNull("modificationDate") ? "" : json.optString("modificationDate", "");
        Date updatedAt = null;
        if (modificationDate != null && !modificationDate.isEmpty()) {
            try {
                updatedAt = DateFormats.DATE_FORMAT.parse(modificationDate);
            } catch (Exception e) {
                String tag = DateFormats.TAG;
                updatedAt = null;
            }
        }
        builder = builder.updatedAt(updatedAt);

        String stateName = json.isNull("state") ? null : json.optString("state", null);
        RemoteCalibration.State state;
        // Names must match exactly, case included. For example, "used" or any unlisted name falls
        // to UNKNOWN, the same as a missing state.
        if (stateName == null) {
            state = RemoteCalibration.State.UNKNOWN;
        } else if (stateName.equals("NOT_USED")) {
            state = RemoteCalibration.State.NOT_USED;
        } else if (stateName.equals("USED")) {
            state = RemoteCalibration.State.USED;
        } else if (stateName.equals("TRAINING")) {
            state = RemoteCalibration.State.TRAINING;
        } else if (stateName.equals("WAITING")) {
            state = RemoteCalibration.State.WAITING;
        } else if (stateName.equals("FAILED")) {
            state = RemoteCalibration.State.FAILED;
        } else if (stateName.equals("TRAIN_USED")) {
            state = RemoteCalibration.State.TRAIN_USED;
        } else {
            state = RemoteCalibration.State.UNKNOWN;
        }

        // uri follows the same null rule as identifier.
        return builder
                .state(state)
                .uri(json.isNull("uri") ? null : json.optString("uri", null))
                .build();
    }
}
