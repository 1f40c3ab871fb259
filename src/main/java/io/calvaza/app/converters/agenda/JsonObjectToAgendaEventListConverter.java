/*
 * Reads a payload whose "agenda_events" array holds elements that each wrap one event object under
 * "agenda_event", and builds one AgendaEvent per wrapped object. Plain fields are copied as
 * strings. The image, audience and linked-event parts are passed to injected converters, so the
 * rules for their shape live in those converters. Elements that are not objects, or that lack an
 * "agenda_event" object, are skipped without error. A missing array gives an empty list.
 */
package io.calvaza.app.converters.agenda;


import org.threeten.bp.LocalDateTime;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.bean.agenda.AgendaEvent;
import io.calvaza.app.mvp.bean.agenda.AgendaImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonObjectToAgendaEventListConverter implements Converter<JSONObject, List<AgendaEvent>> {

    private static final String kAGENDA_EVENTS = "agenda_events";

    private static final String kAGENDA_EVENT = "agenda_event";

    private static final String kID = "id";

    private static final String kTITLE = "title";

    private static final String kDATES = "dates";

    private static final String kCONTENT = "contenu";

    private static final String kIMAGE = "image";

    private static final String kUSEFUL_INFORMATION = "useful_information";

    private static final String kPUBLIC = "public";

    private static final String kCATEGORY = "category";

    private static final String kLINKED_EVENTS = "linked_events";

    /**
     * Receives the event's "image" object, which is null when that key is missing or does not hold
     * an object.
     */
    private final Converter<JSONObject, AgendaImage> jsonObjectToAgendaImageConverter;

    /**
     * Receives the "public" array, which is null when it is missing or is not an array.
     */
    private final Converter<JSONArray, List<String>> jsonArrayToPublicListConverter;

    /**
     * Receives the "linked_events" array, with the same null case as the public array.
     */
    private final Converter<JSONArray, List<String>> jsonArrayToLinkedEventsListConverter;

    private final Converter<LocalDateTime, String> localDateTimeToDateStringConverter;

    private final Converter<LocalDateTime, String> localDateTimeToTimeStringConverter;

    public JsonObjectToAgendaEventListConverter(Converter<JSONObject, AgendaImage> jsonObjectToAgendaImageConverter, Converter<JSONArray, List<String>> jsonArrayToPublicListConverter, Converter<JSONArray, List<String>> jsonArrayToLinkedEventsListConverter, Converter<LocalDateTime, String> localDateTimeToDateStringConverter, Converter<LocalDateTime, String> localDateTimeToTimeStringConverter) {
        this.jsonObjectToAgendaImageConverter = jsonObjectToAgendaImageConverter;
        this.jsonArrayToPublicListConverter = jsonArrayToPublicListConverter;
        this.jsonArrayToLinkedEventsListConverter = jsonArrayToLinkedEventsListConverter;
        this.localDateTimeToDateStringConverter = localDateTimeToDateStringConverter;
        this.localDateTimeToTimeStringConverter = localDateTimeToTimeStringConverter;
    }

    private String formatDate(String dateString) {
        LocalDateTime localDateTime = localDateTime(dateString);
        String onlyDate = localDateTimeToDateStringConverter.convert(localDateTime);
        String onlyTime = localDateTimeToTimeStringConverter.convert(localDateTime);
        return new StringBuilder(onlyDate).append(" ").append(CalvazaUi.calvazaUiRetriever().getText("template.mbadijon.event.date.hour.separator")).append(" ").append(onlyTime).toString();
    }

    private LocalDateTime localDateTime(String dateTime) {
        String[] split = dateTime.split(" ");
        String date = split[0];
        String time = split[1];

        String[] dateSplit = date.split("-");
        String[] timeSplit = time.split(":");

        return LocalDateTime.of(stringToInt(dateSplit[0]), stringToInt(dateSplit[1]), stringToInt(dateSplit[2]), stringToInt(timeSplit[0]), stringToInt(timeSplit[1]), stringToInt(timeSplit[2]));
    }

    private static int stringToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    @Override
    public List<AgendaEvent> convert(final JSONObject data) {
        List<AgendaEvent> agendaEventList = new ArrayList<>();
        // data must be non-null. optJSONArray returns null for a missing or non-array value, and
        // the check below turns that into an empty result.
        JSONArray agendaEventArray = data.optJSONArray(kAGENDA_EVENTS);

        if (agendaEventArray != null) {
            for (int i = 0; i < agendaEventArray.length(); i++) {
                JSONObject agendaEventsObject = agendaEventArray.optJSONObject(i);
                if (agendaEventsObject != null) {
                    // Only the object nested under "agenda_event" carries the event fields; the
                    // outer element is just a wrapper.
                    JSONObject eventObject = agendaEventsObject.optJSONObject(kAGENDA_EVENT);
                    if (eventObject != null) {

                        // optString yields an empty string for a missing key whether or not a
                        // default is passed, so none of these string fields comes out null.
                        AgendaEvent event = AgendaEvent.Builder.agendaEvent()
                                .withId(eventObject.optString(kID, ""))
                                .withTitle(eventObject.optString(kTITLE, ""))
                                .withDate(eventObject.optString(kDATES))
                                .withContent(eventObject.optString(kCONTENT))
                                .withImage(jsonObjectToAgendaImageConverter.convert(eventObject.optJSONObject(kIMAGE)))
                                .withUsefulInformation(eventObject.optString(kUSEFUL_INFORMATION))
                                .withPublic(jsonArrayToPublicListConverter.convert(eventObject.optJSONArray(kPUBLIC)))
                                .withCategory(eventObject.optString(kCATEGORY))
                                .withLinkedEvents(jsonArrayToLinkedEventsListConverter.convert(eventObject.optJSONArray(kLINKED_EVENTS)))
                                .build();

                        // Events keep the order of their entries in the source array.
                        agendaEventList.add(event);
                    }
                }
            }
        }
        return agendaEventList;
    }
}
