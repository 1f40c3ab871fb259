/*
 * Contract for recording one analytics Event through send, together with string constants for
 * event names and screen names. The instance CalvazaStatistics returns from statisticsClient is a
 * StartingServiceStatisticsClient that starts EventSenderService and passes the event through a
 * DecoratingEventStatisticsClient to a DefaultStatisticsClient, which stores it as a CSV line in
 * the shared events file. Nothing in the interface itself queues or sends over the network; the
 * separate EventSender reads the stored events later.
 */
package io.calvaza.android.statistics;

import io.calvaza.android.statistics.model.Event;

public interface StatisticsClient {

    /**
     * Event name constants use lowercase words joined by underscores, apart from the media events,
     * which use a "media:" segment. Callers that compare names should use these constants rather
     * than retyping the literals.
     */
    public static final java.lang.String EVENT_BEGIN = "begin";
    public static final java.lang.String EVENT_CANCEL = "cancel";
    public static final java.lang.String EVENT_DELETE = "delete";
    public static final java.lang.String EVENT_DOWNLOAD_BEGIN = "download_begin";
    public static final java.lang.String EVENT_DOWNLOAD_CANCEL = "download_cancel";
    public static final java.lang.String EVENT_DOWNLOAD_END = "download_end";
    public static final java.lang.String EVENT_DOWNLOAD_ERROR = "download_error";
    public static final java.lang.String EVENT_END = "end";
    public static final java.lang.String EVENT_ENTER_ZONE = "enter_zone";
    public static final java.lang.String EVENT_ERROR = "error";
    public static final java.lang.String EVENT_EXIT_ZONE = "exit_zone";
    public static final java.lang.String EVENT_FILTERED = "filtered";
    public static final java.lang.String EVENT_GOTO_BACKGROUND = "app_goto_background";
    public static final java.lang.String EVENT_GOTO_FOREGROUND = "app_goto_foreground";
    public static final java.lang.String EVENT_GPS_LOCATION_CHANGE = "gps_location_change";
    public static final java.lang.String EVENT_INSTRUMENTS_STATUS = "instruments_status";
    public static final java.lang.String EVENT_MEDIA_HIDE = " media:hide";
    public static final java.lang.String EVENT_MEDIA_PAUSE = "media:pause";
    public static final java.lang.String EVENT_MEDIA_PLAY = " media:play";
    public static final java.lang.String EVENT_MEDIA_SHOW = "media:show";
    public static final java.lang.String EVENT_MEMORY_WARNING = "memory_warning";
    public static final java.lang.String EVENT_TOUR_BEGIN = "tour_begin";
    public static final java.lang.String EVENT_UPDATE_BEGIN = "update_begin";
    public static final java.lang.String EVENT_UPDATE_END = "update_end";
    public static final java.lang.String EVENT_UPDATE_NOTIFY = "update_notify";
    
    /**
     * Screen name constants: views within the POI and tour sections are written as a section
     * prefix, then a colon, then the view, so "poi:map2d" and "poi:map3d" are two separate
     * screens.
     */
    public static final java.lang.String SCREEN_CONTACT = "contact";
    public static final java.lang.String SCREEN_HOME = "home";
    public static final java.lang.String SCREEN_HTMLCONTENT = "htmlcontent";
    public static final java.lang.String SCREEN_LANGUAGE = "language";
    public static final java.lang.String SCREEN_NONE = "none";
    public static final java.lang.String SCREEN_NOTIFICATION = "notification";
    public static final java.lang.String SCREEN_POI_DETAIL = "poi:detail";
    public static final java.lang.String SCREEN_POI_LIST = "poi:list";
    public static final java.lang.String SCREEN_POI_LISTCELL = "poi:listcell";
    public static final java.lang.String SCREEN_POI_MAP2D = "poi:map2d";
    public static final java.lang.String SCREEN_POI_MAP3D = "poi:map3d";
    public static final java.lang.String SCREEN_POI_MEDIA = "poi:media";
    public static final java.lang.String SCREEN_POI_SHARE = "poi:share";
    public static final java.lang.String SCREEN_SUMMARY = "summary";
    public static final java.lang.String SCREEN_SYSTEM = "system";
    public static final java.lang.String SCREEN_TOUR_DETAILS = "tour:details";
    public static final java.lang.String SCREEN_TOUR_LIST = "tour:list";

    /**
     * Implementations receive a complete Event; in the chain that CalvazaStatistics builds, fixed
     * fields are applied by the decorating layer before the event is converted and stored.
     */
    void send(Event event);

}
