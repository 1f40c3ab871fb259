/*
 * Builds the app's Converter instances, each an object with a single convert(input) method, by
 * wiring concrete converter classes to collaborators from other injectors: the UI retriever, data
 * repositories, the JS rules bridge, providers and folders. Private helper methods build inner
 * converters that public methods pass into outer ones, so a call such as
 * jsonObjectToAgendaEventListConverter yields a small tree of fresh objects. Most methods create
 * new objects on every call and share no state. The exception is fetchingTourIdToPoiConverter,
 * which keeps one FetchingConverter in a static field and hands that same instance to every caller
 * after the first.
 */
package io.calvaza.app.injectors;

import org.osmdroid.util.GeoPoint;

import android.content.Intent;
import android.database.Cursor;
import android.webkit.MimeTypeMap;

import org.threeten.bp.LocalDateTime;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.models.MapRoute;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.Beacon;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.rulesengine.engine.model.Poi;
import io.calvaza.android.ui.Logger;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.converters.DefaultAssetIdToFilenameConverter;
import io.calvaza.android.ui.converters.UrlToLocalPathConverter;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.constants.SearchType;
import io.calvaza.app.converters.AgendaEventListToCalvazaEventListConverter;
import io.calvaza.app.converters.AgendaEventToCalvazaEventConverter;
import io.calvaza.app.converters.AndroidHtmlToRawTextConverter;
import io.calvaza.app.converters.AssetMediaToAssetUriConverter;
import io.calvaza.app.converters.AssetUriToMediaConverter;
import io.calvaza.app.converters.LocalDateTimeToDateStringConverter;
import io.calvaza.app.converters.LocalDateTimeToTimeStringConverter;
import io.calvaza.app.converters.MediaToAssetMediaConverter;
import io.calvaza.app.converters.PlayerDataToTrackDataConverter;
import io.calvaza.app.converters.TourIdToPoiConverter;
import io.calvaza.app.converters.agenda.JsonArrayToLinkedEventListConverter;
import io.calvaza.app.converters.agenda.JsonArrayToPublicListConverter;
import io.calvaza.app.converters.agenda.JsonObjectToAgendaEventListConverter;
import io.calvaza.app.converters.agenda.JsonObjectToAgendaImageConverter;
import io.calvaza.app.converters.android.FileToMimeTypeConverter;
import io.calvaza.app.converters.android.IdentifierToStackClearedIntentConverter;
import io.calvaza.app.converters.android.ShareDataToIntentsConverter;
import io.calvaza.app.converters.data.BeaconsToJsonConverter;
import io.calvaza.app.converters.data.CursorToBasicPoiConverter;
import io.calvaza.app.converters.data.CursorToMapItemConverter;
import io.calvaza.app.converters.data.CursorToMapListConverter;
import io.calvaza.app.converters.data.DetailedPoiToSyncSlideshowConverter;
import io.calvaza.app.converters.data.RawAspectsToAspectsConverter;
import io.calvaza.app.converters.data.RelationToRelationTypeConverter;
import io.calvaza.app.converters.data.SizeToReadableSizeConverter;
import io.calvaza.app.converters.data.StringUriToCacheFileConverter;
import io.calvaza.app.converters.data.StringUriToSharedFileConverter;
import io.calvaza.app.converters.data.TourIdToBeaconsConverter;
import io.calvaza.app.converters.data.UriToExtensionConverter;
import io.calvaza.app.converters.imagematch.ImagePathToJsonObjectStringConverter;
import io.calvaza.app.converters.imagematch.JSONObjectToPoiImageMatchListConverter;
import io.calvaza.app.converters.imagematch.RawImageByteArrayToBase64StringConverter;
import io.calvaza.app.converters.imagematch.StringToCalvazaIdConverter;
import io.calvaza.app.converters.js.PidToListIconUsageConverter;
import io.calvaza.app.converters.js.PidToMapIconUsageConverter;
import io.calvaza.app.converters.js.PidToSearchIconUsageConverter;
import io.calvaza.app.converters.map.PoiMapItemToMarkerConverter;
import io.calvaza.app.converters.media.AssetToTypeConverter;
import io.calvaza.app.converters.routing.JSONToRouteConverter;
import io.calvaza.app.converters.routing.LevelListToMapRouteList;
import io.calvaza.app.converters.routing.LevelMarkerTypeToMarkerUriConverter;
import io.calvaza.app.converters.routing.RoutePointListToGeoPointList;
import io.calvaza.app.converters.share.ShareDataToIntentConverter;
import io.calvaza.app.converters.ui.JsonObjectToTilesetBottomBarItem;
import io.calvaza.app.converters.ui.KeyToHomeEntriesConverter;
import io.calvaza.app.converters.ui.SizeToDownloadLabel;
import io.calvaza.app.converters.ui.TourIdToSearchTypeConverter;
import io.calvaza.app.converters.ui.UiHomeEntryToCalvazaTileConverter;
import io.calvaza.app.converters.user.DataToTokenConverter;
import io.calvaza.app.converters.views.NotificationContextToToasterConverter;
import io.calvaza.app.converters.views.TileMapToMapViewProviderConverter;
import io.calvaza.app.converters.views.UrlToDefaultUrlConverter;
import io.calvaza.app.converters.views.notification.DateToNotificationDateConverter;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.managers.VisitedManagerInjector;
import io.calvaza.app.injectors.network.FileDownloaderInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.system.DeviceInspectorInjector;
import io.calvaza.app.models.TilesetBottomBarItem;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaAgendaEvent;
import io.calvaza.app.models.user.Token;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.PoiImageMatch;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.SyncSlideshow;
import io.calvaza.app.mvp.bean.agenda.AgendaEvent;
import io.calvaza.app.mvp.bean.agenda.AgendaImage;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.bean.map.routing.Level;
import io.calvaza.app.mvp.bean.map.routing.Route;
import io.calvaza.app.mvp.bean.map.routing.RoutePoint;
import io.calvaza.app.mvp.bean.share.ShareData;
import io.calvaza.app.mvp.fetchers.FetchingConverter;
import io.calvaza.app.views.notification.toaster.Toaster;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonObject;

/**
 * Provides converter instances.
 *
 * @see Converter
 */
public class ConverterInjector {

    /**
     * Per-event converter, kept private because its only use here is as the element converter
     * inside the list converter below.
     */
    private static Converter<AgendaEvent, CalvazaAgendaEvent> agendaEventToCalvazaEventConverter() {
        return new AgendaEventToCalvazaEventConverter();
    }

    /**
     * Hands a fresh per-event converter to the list converter, which uses it for the events of the
     * input list; every call creates both objects anew.
     */
    public static Converter<List<AgendaEvent>, List<CalvazaAgendaEvent>> agendaEventListToCalvazaEventTileConverter() {
        return new AgendaEventListToCalvazaEventListConverter(agendaEventToCalvazaEventConverter());
    }

    public static Converter<AssetMedia, AssetUri> assetMediaToAssetUriConverter() {
       return new AssetMediaToAssetUriConverter();
    }

    public static Converter<Asset, AssetType> assetToTypeConverter() { return new AssetToTypeConverter(); }

    /**
     * The tour id and locale are fixed at construction, so callers need a separate instance for
     * each tour and locale pair.
     */
    public static Converter<AssetUri, Media> assetUriToMediaConverter(String tourId, String locale) {
       return new AssetUriToMediaConverter(tourId, locale);
    }

    public static Converter<List<Beacon>, String> beaconsToJsonConverter() {
       return new BeaconsToJsonConverter();
    }

    /**
     * Wraps the single-row CursorToBasicPoiConverter in the generic CursorToListConverter, which
     * builds the List<BasicPoi> from the cursor using that row converter.
     */
    public static Converter<Cursor, List<BasicPoi>> cursorToBasicPoiListConverter() {
        return CursorToListConverter.cursorToListConverter(new CursorToBasicPoiConverter());
    }

    /**
     * Same cursor-to-list pattern as above, with CursorToMapItemConverter as the row converter
     * producing PoiMapItem entries.
     */
    public static Converter<Cursor, List<PoiMapItem>> cursorToMapItemListConverter() {
        return CursorToListConverter.cursorToListConverter(new CursorToMapItemConverter());
    }

    /**
     * Unlike the two methods above, this uses a dedicated list converter, which is given
     * CalvazaData's asset URI resolver as a collaborator.
     */
    public static Converter<Cursor, List<TileMap>> cursorToMapListConverter() {
        return new CursorToMapListConverter(CalvazaData.assetUriResolver());
    }

    public static Converter<String, Token> dataToTokenConverter(){ return new DataToTokenConverter(); }

    /**
     * Input is a Long timestamp; the converter receives TimerInjector's timestamp provider and the
     * UI retriever as collaborators.
     */
    public static Converter<Long, String> dateToNotificationDateConverter() {
        return new DateToNotificationDateConverter(TimerInjector.timestampProvider(), CalvazaUi.calvazaUiRetriever());
    }

    public static Converter<DetailedPoi, SyncSlideshow> detailedPoiToSyncSlideshowConverter() {
        return new DetailedPoiToSyncSlideshowConverter();
    }

    /**
     * Lazily creates the shared instance: on the first call the assignment expression both stores
     * the new FetchingConverter in the static field and returns it, and later calls return that
     * stored instance. Its inner converter comes from tourIdToPoiConverter, so the database and
     * repository collaborators are captured once, at first use.
     */
    public static FetchingConverter<String, List<Poi>> fetchingTourIdToPoiConverter() {
        if (fetchingTourIdToPoiConverter == null)
            return fetchingTourIdToPoiConverter = new FetchingConverter<>(tourIdToPoiConverter());

        return fetchingTourIdToPoiConverter;
    }

    /**
     * Holds the one shared FetchingConverter; it stays null until fetchingTourIdToPoiConverter is
     * first called.
     */
    private static FetchingConverter<String, List<Poi>> fetchingTourIdToPoiConverter;

    /**
     * Takes raw image bytes as a boxed Byte[] and yields a String; its only use here is as the
     * encoding step inside imagePathToJsonObjectStringConverter.
     */
    private static Converter<Byte[], String> filePathToBase64StringConverter() { return new RawImageByteArrayToBase64StringConverter(); }

    /**
     * Pairs the extension converter with Android's MimeTypeMap singleton, the platform table that
     * maps file extensions to MIME types.
     */
    public static Converter<File, String> fileToMimeTypeConverter() {
        return new FileToMimeTypeConverter(uriToExtensionConverter(), MimeTypeMap.getSingleton());
    }

    /**
     * Anonymous converter that delegates each call to HtmlUtils.htmlToTrimmedSpanned and returns a
     * CharSequence; htmlToRawTextConverter below is the String-returning counterpart.
     */
    public static Converter<String, CharSequence> htmlToCharSequenceConverter() {
        return new Converter<String, CharSequence>() {
            @Override
            public CharSequence convert(String input) {
                return HtmlUtils.htmlToTrimmedSpanned(input);
            }
        };
    }

    public static Converter<String, String> htmlToRawTextConverter() { return new AndroidHtmlToRawTextConverter(); }

    public static Converter<String, Intent> identifierToStackClearedIntentConverter() {
        return new IdentifierToStackClearedIntentConverter();
    }

    /**
     * Generic pass-through: convert returns the very reference it receives, null included, so it
     * can fill a Converter parameter where no change is wanted. E is fixed by the caller's target
     * type.
     */
    public static <E> Converter<E, E> identityConverter() {
        return new Converter<E, E>() {

            @Override
            public E convert(E input) {
                return input;
            }
        };
    }

    /**
     * The input type is Byte[], as the method name does not suggest; the encoder from
     * filePathToBase64StringConverter is injected as the outer converter's encoding step.
     */
    public static Converter<Byte[], String> imagePathToJsonObjectStringConverter() {
        return new ImagePathToJsonObjectStringConverter(filePathToBase64StringConverter());
    }

    private static Converter<JSONArray, List<String>> jsonArrayToLinkedEventsListConverter() {
        return new JsonArrayToLinkedEventListConverter();
    }

    private static Converter<JSONArray, List<String>> jsonArrayToPublicListConverter() {
        return new JsonArrayToPublicListConverter();
    }

    /**
     * Each bottom bar item converter receives a UrlToLocalPathConverter, built by the private
     * helper at the end of this class.
     */
    public static Converter<JsonObject, TilesetBottomBarItem> jsonElementToTilesetBottomBarItem() {
        return new JsonObjectToTilesetBottomBarItem(urlToLocalPathConverter());
    }

    /**
     * Argument order matters here. The two JSONArray-to-List<String> converters share one type,
     * and so do the two LocalDateTime-to-String converters. Swapping the public list with the
     * linked events, or the date with the time, would still compile but would give each
     * constructor parameter the wrong converter.
     */
    public static Converter<JSONObject, List<AgendaEvent>> jsonObjectToAgendaEventListConverter() {
        return new JsonObjectToAgendaEventListConverter(jsonObjectToAgendaImageConverter(),
                jsonArrayToPublicListConverter(), jsonArrayToLinkedEventsListConverter(), localDateTimeToStringConverter(),
                localDateTimeToTimeStringConverter());
    }

    private static Converter<JSONObject, AgendaImage> jsonObjectToAgendaImageConverter() {
        return new JsonObjectToAgendaImageConverter();
    }

    /**
     * A String-to-String StringToCalvazaIdConverter is passed in as the inner step of the image
     * match list converter.
     */
    public static Converter<JSONObject, List<PoiImageMatch>> jsonObjectToPoiImageMatchListConverter() {
        return new JSONObjectToPoiImageMatchListConverter(stringToCalvazaIdConverter());
    }

    public static Converter<JSONObject, Route> jsonToRouteConverter() { return new JSONToRouteConverter(); }

    /**
     * Wires the UI retriever and DeviceInspectorInjector's device inspector into the home entries
     * converter.
     */
    public static Converter<String, List<HomeEntry>> keyToHomeEntriesConverter() {
        return new KeyToHomeEntriesConverter(CalvazaUi.calvazaUiRetriever(), DeviceInspectorInjector.deviceInspector());
    }

    /**
     * Supplies the List<RoutePoint>-to-List<GeoPoint> converter and the LevelMarkerType-to-String
     * marker converter that the route list converter works with.
     */
    public static Converter<List<Level>, List<MapRoute>> levelListToMapRouteList() {
        return new LevelListToMapRouteList(routePointListToGeoPointList(), levelMarkerTypeToMarkerUriConverter());
    }

    /**
     * Takes three marker providers from ProviderInjector, for stairs, elevators and POIs, in that
     * constructor order.
     */
    private static Converter<Level.LevelMarkerType, String> levelMarkerTypeToMarkerUriConverter() {
        return new LevelMarkerTypeToMarkerUriConverter(ProviderInjector.stairsMarkerProvider(), ProviderInjector.elevatorssMarkerProvider(), ProviderInjector.poiMarkerProvider());
    }

    /**
     * Has the same LocalDateTime-to-String type as localDateTimeToTimeStringConverter, so in
     * jsonObjectToAgendaEventListConverter only the argument position tells the two apart.
     */
    private static Converter<LocalDateTime, String> localDateTimeToStringConverter() {
        return new LocalDateTimeToDateStringConverter();
    }

    private static Converter<LocalDateTime, String> localDateTimeToTimeStringConverter() {
        return new LocalDateTimeToTimeStringConverter();
    }

    public static Converter<Media, AssetIdentifier> mediaToAssetMediaConverter() {
       return new MediaToAssetMediaConverter();
    }

    public static Converter<NotificationContext, Toaster> notificationContextToToasterConverter() {
        return new NotificationContextToToasterConverter();
    }

    /**
     * The three pid converters share one shape and all take RulesEngineInjector's JS context
     * bridge; they differ only in their concrete class, for list, map and search icon usage.
     */
    public static Converter<String, String> pidToListIconUsageConverter() {
        return new PidToListIconUsageConverter(RulesEngineInjector.jsContextBridge());
    }

    public static Converter<String, String> pidToMapIconUsageConverter() {
        return new PidToMapIconUsageConverter(RulesEngineInjector.jsContextBridge());
    }

    public static Converter<String, String> pidToSearchIconUsageConverter() {
        return new PidToSearchIconUsageConverter(RulesEngineInjector.jsContextBridge());
    }

    /**
     * The track data is bound to the given calvaza id, so a new converter is needed per id.
     */
    public static Converter<PlayerData, TrackData> playerDataToTrackDataConverter(String calvazaId) {
        return new PlayerDataToTrackDataConverter(calvazaId);
    }

    /**
     * Each marker converter gets a new DefaultUriFactory from FactoryInjector and the visited
     * manager from VisitedManagerInjector.
     */
    public static Converter<PoiMapItem, Marker> poiMapItemToMarkerConverter() {
        return new PoiMapItemToMarkerConverter(FactoryInjector.uriFactory(), VisitedManagerInjector.visitedManager());
    }

    public static Converter<Collection<String>, Set<Aspect>> rawAspectsToAspectsConverter() { return new RawAspectsToAspectsConverter(); }

    public static Converter<Relation, RelationType> relationToRelationTypeConverter() { return new RelationToRelationTypeConverter(); }

    public static Converter<List<RoutePoint>, List<GeoPoint>> routePointListToGeoPointList() {
        return new RoutePointListToGeoPointList();
    }

    /**
     * Private inner step of shareDataToIntentsConverter, turning one ShareData into one Intent; it
     * is given fileToMimeTypeConverter as its MIME type lookup.
     */
    private static Converter<ShareData, Intent> shareDataToIntentConverter() {
        return new ShareDataToIntentConverter(fileToMimeTypeConverter());
    }

    /**
     * Combines the share providers retriever from ProviderInjector with the single-intent
     * converter above to yield a list of intents.
     */
    public static Converter<ShareData, List<Intent>> shareDataToIntentsConverter() {
        return new ShareDataToIntentsConverter(ProviderInjector.shareProvidersRetriever(), shareDataToIntentConverter());
    }

    /**
     * Combines the UI retriever with the readable-size converter below to turn a Long size into a
     * label string.
     */
    public static Converter<Long, String> sizeToDownloadLabel() {
        return new SizeToDownloadLabel(CalvazaUi.calvazaUiRetriever(), sizeToReadableSizeConverter());
    }

    private static Converter<Long, String> sizeToReadableSizeConverter() { return new SizeToReadableSizeConverter(); }

    private static Converter<String, String> stringToCalvazaIdConverter() { return new StringToCalvazaIdConverter(); }

    /**
     * Gets the application context from ApplicationInjector as its only collaborator.
     */
    public static Converter<String, File> stringUriToCacheFileConverter() {
        return new StringUriToCacheFileConverter(ApplicationInjector.applicationContext());
    }

    /**
     * Files are placed relative to FolderInjector.sharedFolder(), the "shared" folder inside the
     * app's external files directory, and the extension converter is passed along.
     */
    public static Converter<String, File> stringUriToSharedFileConverter() {
        return new StringUriToSharedFileConverter(FolderInjector.sharedFolder(), uriToExtensionConverter());
    }

    /**
     * Gives the map view provider converter the caching base file downloader from
     * FileDownloaderInjector.
     */
    public static Converter<TileMap, MapViewProvider> tileMapToMapViewProviderConverter() {
        return new TileMapToMapViewProviderConverter(FileDownloaderInjector.cachingBaseFileDownloader());
    }

    public static Converter<String, Map<String, List<Beacon>>> tourIdToBeaconsConverter() {
        return new TourIdToBeaconsConverter(CalvazaData.nodeRepository());
    }

    /**
     * Pulls the database connection manager and the node and asset repositories from CalvazaData,
     * plus the locale repository. Each direct call returns a new, unshared instance; only
     * fetchingTourIdToPoiConverter keeps one.
     */
    public static Converter<String, List<Poi>> tourIdToPoiConverter() {
        return new TourIdToPoiConverter(CalvazaData.dbConnectionManager(), CalvazaData.nodeRepository(), CalvazaData.assetRepository(), LocaleRepositoryInjector.localeRepository());
    }

    /**
     * Gives the converter the rules engine's JS tour configuration, from which it yields a
     * SearchType for a tour id.
     */
    public static Converter<String, SearchType> tourIdToSearchTypeConverter() {
        return new TourIdToSearchTypeConverter(RulesEngineInjector.jsTourConfiguration());
    }

    public static Converter<HomeEntry, CalvazaTile> uiHomeEntryToCalvazaTileConverter() {
        return new UiHomeEntryToCalvazaTileConverter();
    }

    private static Converter<String, String> uriToExtensionConverter() { return new UriToExtensionConverter(); }

    public static Converter<String, String> urlToDefaultUrlConverter() { return new UrlToDefaultUrlConverter(); }

    /**
     * Returns the concrete class rather than Converter. It is built with the manifest's settings
     * asset folder provider, a default asset-id-to-filename converter and Logger.NO_OP.
     */
    private static UrlToLocalPathConverter urlToLocalPathConverter() {
        return new UrlToLocalPathConverter(CalvazaManifest.getSettingsAssetFolderProvider(), new DefaultAssetIdToFilenameConverter(), Logger.NO_OP);
    }
}
