package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.geofencing.EventOccurrence;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OccurrenceRecord extends EventOccurrence{

    /**
     * Parses an item of class {@link EventOccurrence} represented by
     * a json payload.
     */
    public static final class OccurrenceParser implements JsonParser<EventOccurrence> {

        @Override
        public EventOccurrence parse(String json) throws JSONException {
            JSONObject object = new JSONObject(json);
            return parseFromJsonObject(object);
        }

        /**
         * Instantiates a {@link EventOccurrence} and sets its properties given
         * a {@link org.json.JSONObject} resulting from the parsing of an event occurrence json {@link String}.
         *
         * @param object The json representation of an {@link EventOccurrence}.
         * @return A new {@link EventOccurrence} object filled with the properties set
         * from the json representation.
         */
        static EventOccurrence parseFromJsonObject(JSONObject object) {
            // Missing numeric fields default to 0 through optInt and optLong, so absent and zero
            // ids cannot be told apart.
            OccurrenceRecord occurrence = new OccurrenceRecord();

            occurrence.setId(object.optInt("id"));
            occurrence.setEventId(object.optInt("event_id"));
            // A JSON null or a missing key both become an empty string, which leaves the clicked
            // date null.
            String clickedAt = object.isNull("clicked_at")? "":object.optString("clicked_at", "");
            Date whenClickedDate = null;
            if (clickedAt != null && !clickedAt.isEmpty()) {
                try {
                    whenClickedDate = DateFormats.DATE_FORMAT.parse(clickedAt);
                }catch (Exception e){
                    // Unparseable date: the field stays unset
                }
            }
            occurrence.setWhenClicked(whenClickedDate);

            // Same rule as clicked_at: null, missing or unparseable values leave the converted
            // date null.
            String convertedAt = object.isNull("converted_at")? "":object.optString("converted_at", "");
            Date whenConvertedDate = null;
            if (convertedAt != null && !convertedAt.isEmpty()) {
                try {
                    whenConvertedDate = DateFormats.DATE_FORMAT.parse(convertedAt);
                }catch (Exception e){
                    // Unparseable date: the field stays unset
                }
            }
            occurrence.setWhenConverted(whenConvertedDate);
            // Stored as a long; a missing key yields 0.
            occurrence.encodedMacAddress = object.optLong("encoded_macaddr");
            return occurrence;
        }

    }
}
