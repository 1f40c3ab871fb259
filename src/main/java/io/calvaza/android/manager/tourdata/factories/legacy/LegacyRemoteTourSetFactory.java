/*
 * Builds RemoteItem objects for tour sets that share one local info provider and one request
 * provider. Three static factories chain together, each filling in one missing value from string
 * resources: first the API host, which becomes an http base URL, then the asset profile. The last
 * factory builds a DefaultTourSetInfoProvider rooted in the app's external files directory. For
 * each item id, create combines the shared providers with a new predicate, a missing-data
 * converter and an XML parser.
 */
package io.calvaza.android.manager.tourdata.factories.legacy;

import rx.Observable;
import android.content.Context;
import android.os.Environment;

import io.calvaza.android.manager.tourdata.ResourceIds;
import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.TourSetToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.factories.RemoteItemFactory;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;

import java.io.File;

import rx.functions.Func1;


public class LegacyRemoteTourSetFactory implements RemoteItemFactory<TourSet> {

    /**
     * Shared by all items this factory creates; it carries the storage root and asset profile
     * fixed at construction.
     */
    private final DefaultTourSetInfoProvider tourSetInfoProvider;
    /**
     * Built once in the constructor from the base URL, so every item uses the same server.
     */
    private ItemRequestProvider<TourSet> tourRequestProvider;

    /**
     * Private, so instances come only from the static factories.
     */
    private LegacyRemoteTourSetFactory(DefaultTourSetInfoProvider tourSetInfoProvider, String baseUrl) {
        this.tourSetInfoProvider = tourSetInfoProvider;
        this.tourRequestProvider = new DefaultTourSetRequestProvider(baseUrl);
    }

    /**
     * The host from the resource gets the http scheme in front and a trailing slash after it, then
     * the call falls through to the next overload.
     */
    public static LegacyRemoteTourSetFactory legacyRemoteTourSetFactoryWith(Context context) {

        final String urlApi = context.getString(ResourceIds.string.bundledata_urlapi);
        String baseUrl = "http://" + urlApi + "/";
        return legacyRemoteTourSetFactoryWith(context, baseUrl);
    }

    /**
     * Only the asset profile is read here; a caller that passes its own base URL still gets the
     * profile from resources.
     */
    public static LegacyRemoteTourSetFactory legacyRemoteTourSetFactoryWith(Context context, String baseUrl) {
        final String assetProfile = context.getString(ResourceIds.string.bundledata_assetprofile);
        return legacyRemoteTourSetFactoryWith(context, baseUrl, assetProfile);
    }

    /**
     * The storage root is Android/data/<package name>/files under external storage. The profile
     * and a FileToMd5Converter go into the single provider that all items share.
     */
    public static LegacyRemoteTourSetFactory legacyRemoteTourSetFactoryWith(Context context,
                                                                      String baseUrl,
                                                                      String assetProfile) {

        String packageName = context.getPackageName();
        File baseDir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + packageName + "/files");

        DefaultTourSetInfoProvider defaultTourSetInfoProvider = new DefaultTourSetInfoProvider(
                baseDir, assetProfile, new FileToMd5Converter());

        return new LegacyRemoteTourSetFactory(defaultTourSetInfoProvider, baseUrl);
    }

    @Override
    public RemoteItem<TourSet> create(String itemId) {
        // The item id goes to the converter both directly and through IfAssetDifferentFunc1, which
        // compares against the shared provider.
        final TourSetToMissingDataConverter tourSetToMissingDataConverter = new TourSetToMissingDataConverter(
                itemId,
                new IfAssetDifferentFunc1(tourSetInfoProvider, itemId),
                tourSetInfoProvider);

        // Server XML is parsed into TourSet, writes go through ItemUpdater.NO_OP, and the final
        // function always returns an empty Observable.
        return new RemoteItem<>(TourSet.class, itemId,
                new HasItemLocalDataPredicate(tourSetInfoProvider),
                tourSetInfoProvider, tourRequestProvider,
                new ItemUpdater.NO_OP<TourSet>(), tourSetToMissingDataConverter,
                new XmlStringToTypeConverter<>(TourSet.class),
                new Func1() {
                    @Override
                    public Object call(Object tourSet) {
                        return Observable.empty();
                    }
                });
    }
}
