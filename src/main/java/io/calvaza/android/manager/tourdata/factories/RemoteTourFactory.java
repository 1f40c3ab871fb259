/*
 * Builds RemoteItem instances for tours, wiring one shared DefaultTourInfoProvider and one tour
 * request provider into each item's local-data check, download, parsing and missing-data steps.
 * The static remoteTourFactoryWith overloads fill in defaults one at a time: an API URL from a
 * string resource, an app directory under external storage, and sub-TourML parsing turned off.
 * create builds a new XML converter, extra-data parser and missing-data converter for each id,
 * while reusing the factory's providers.
 */
package io.calvaza.android.manager.tourdata.factories;

import android.content.Context;
import android.os.Environment;

import rx.Observable;

import io.calvaza.android.manager.tourdata.ResourceIds;
import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.DefaultIdToUrlSafeConverter;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.TourIdToUrlConverter;
import io.calvaza.android.manager.tourdata.converters.TourToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;
import io.calvaza.android.manager.tourdata.rx.func.SubTourmlExtraParser;

import java.io.File;

import rx.functions.Func1;


public class RemoteTourFactory implements RemoteItemFactory<Tour> {

    private final DefaultTourInfoProvider tourInfoProvider;
    private final boolean parseSubTourmlForAssets;
    /**
     * Created in the constructor from the API base URL and shared by every item this factory
     * creates, and by any SubTourmlExtraParser.
     */
    private ItemRequestProvider<Tour> tourRequestProvider;

    public RemoteTourFactory(DefaultTourInfoProvider tourInfoProvider, String urlApiBase, boolean parseSubTourmlForAssets) {
        this.tourInfoProvider = tourInfoProvider;
        this.tourRequestProvider = new DefaultTourRequestProvider(urlApiBase);
        this.parseSubTourmlForAssets = parseSubTourmlForAssets;
    }

    public static RemoteTourFactory remoteTourFactoryWith(final Context context) {
        return remoteTourFactoryWith(context, "http://" + context.getString(ResourceIds.string.bundledata_urlapi) + "/");
    }

    public static RemoteTourFactory remoteTourFactoryWith(final Context context, String remoteBaseUrl) {
        // Defaults the root to Android/data/<package>/files under external storage.
        return remoteTourFactoryWith(context, remoteBaseUrl, new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/files"));
    }
    public static RemoteTourFactory remoteTourFactoryWith(final Context context, String remoteBaseUrl, File appRootDirectory) {
        return remoteTourFactoryWith(context, remoteBaseUrl, appRootDirectory, false);
    }

    public static RemoteTourFactory remoteTourFactoryWith(final Context context, String remoteBaseUrl, File appRootDirectory, boolean parseSubTourmlForAssets) {

        // One converter instance goes both into the URL converter and directly into the info
        // provider.
        final DefaultIdToUrlSafeConverter idToUrlSafeConverter = new DefaultIdToUrlSafeConverter();
        final DefaultTourInfoProvider tourInfoProvider = new DefaultTourInfoProvider(appRootDirectory,
                new TourIdToUrlConverter(idToUrlSafeConverter),
                idToUrlSafeConverter,
                new FileToMd5Converter());

        return new RemoteTourFactory(tourInfoProvider, remoteBaseUrl, parseSubTourmlForAssets);
    }

    @Override
    public RemoteItem<Tour> create(String id) {

        XmlStringToTypeConverter<Tour> stringToTourConverter = new XmlStringToTypeConverter<Tour>(Tour.class);

        // The default extra parser emits nothing, so a parsed tour adds no further data.
        Func1<Tour, Observable<Tour>> extraDataParser = new Func1<Tour, Observable<Tour>>() {
            @Override
            public Observable<Tour> call(Tour parsed) {
                return Observable.empty();
            }
        };

        // When enabled, the no-op parser is replaced by a SubTourmlExtraParser built on the
        // factory's providers and this call's XML converter.
        if (parseSubTourmlForAssets) {
            extraDataParser = new SubTourmlExtraParser(tourInfoProvider, tourRequestProvider, stringToTourConverter);
        }

        // The same extraDataParser is passed both here and to the RemoteItem, and the asset
        // comparison is bound to this id.
        TourToMissingDataConverter missingDataConverter = new TourToMissingDataConverter(
                new IfAssetDifferentFunc1(tourInfoProvider, id),
                tourInfoProvider,
                extraDataParser);

        // Updates use the no-op ItemUpdater, and the XML converter is the instance the extra
        // parser may also use.
        return new RemoteItem<Tour>(Tour.class,
                id,
                new HasItemLocalDataPredicate(tourInfoProvider),
                tourInfoProvider,
                tourRequestProvider,
                new ItemUpdater.NO_OP<Tour>(),
                missingDataConverter,
                stringToTourConverter,
                extraDataParser);

    }

}
