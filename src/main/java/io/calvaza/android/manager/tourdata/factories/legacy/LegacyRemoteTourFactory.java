/*
 * Builds RemoteItem objects for tours that all share one local info provider and one request
 * provider. The static factories settle a base URL, read from a string resource or given directly,
 * and a storage root under the app's external files directory. The private constructor keeps the
 * info provider and builds a DefaultTourRequestProvider from that URL. Each create call then wires
 * these shared providers into a new RemoteItem, together with new objects that take the item id.
 */
package io.calvaza.android.manager.tourdata.factories.legacy;

import rx.Observable;
import android.content.Context;
import android.os.Environment;

import io.calvaza.android.manager.tourdata.ResourceIds;
import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.DefaultIdToUrlSafeConverter;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.LegacyTourIdToUrlConverter;
import io.calvaza.android.manager.tourdata.converters.TourToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.factories.RemoteItemFactory;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;

import java.io.File;

import rx.functions.Func1;


public class LegacyRemoteTourFactory implements RemoteItemFactory<Tour> {

    /**
     * Shared by every RemoteItem that create returns, and also handed to each item's predicate and
     * missing-data converter.
     */
    private final DefaultTourInfoProvider tourInfoProvider;
    /**
     * Built once from the base URL, so every item from this factory sends its requests to the same
     * server.
     */
    private ItemRequestProvider<Tour> tourRequestProvider;

    /**
     * Private, so instances come only from the static factories, which supply the provider and
     * URL.
     */
    private LegacyRemoteTourFactory(DefaultTourInfoProvider tourInfoProvider, String baseUrl) {
        this.tourInfoProvider = tourInfoProvider;
        this.tourRequestProvider = new DefaultTourRequestProvider(baseUrl);
    }

    public static LegacyRemoteTourFactory legacyRemoteTourFactoryWith(Context context) {

        final String urlApi = context.getString(ResourceIds.string.bundledata_urlapi);
        String baseUrl = "http://" + urlApi + "/";
        return legacyRemoteTourFactoryWith(context, baseUrl);
    }

    /**
     * The storage root is Android/data/<package name>/files under external storage. The same
     * DefaultIdToUrlSafeConverter instance is passed both to LegacyTourIdToUrlConverter and to the
     * provider.
     */
    public static LegacyRemoteTourFactory legacyRemoteTourFactoryWith(Context context, String baseUrl) {

        String packageName = context.getPackageName();
        File baseDir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + packageName + "/files");

        final DefaultIdToUrlSafeConverter idToUrlSafeConverter = new DefaultIdToUrlSafeConverter();
        DefaultTourInfoProvider defaultTourInfoProvider = new DefaultTourInfoProvider(baseDir,
                new LegacyTourIdToUrlConverter(idToUrlSafeConverter), idToUrlSafeConverter,
                new FileToMd5Converter());

        return new LegacyRemoteTourFactory(defaultTourInfoProvider, baseUrl);

    }

    @Override
    public RemoteItem<Tour> create(String itemId) {
        // The last argument is a function whose result is always an empty Observable, whatever
        // tour it receives.
        final TourToMissingDataConverter tourToMissingDataConverter = new TourToMissingDataConverter(
                new IfAssetDifferentFunc1(tourInfoProvider, itemId),
                tourInfoProvider, new Func1() {
            @Override
            public Object call(Object tour) {
                return Observable.empty();
            }
        });
        // Writes go through ItemUpdater.NO_OP, and server XML is parsed into Tour by
        // XmlStringToTypeConverter. The final function again always yields an empty Observable.
        return new RemoteItem<>(Tour.class,
                itemId,
                new HasItemLocalDataPredicate(tourInfoProvider),
                tourInfoProvider,
                tourRequestProvider,
                new ItemUpdater.NO_OP<Tour>(),
                tourToMissingDataConverter,
                new XmlStringToTypeConverter<>(Tour.class),
                new Func1() {
                    @Override
                    public Object call(Object tour) {
                        return Observable.empty();
                    }
                });
    }

}
