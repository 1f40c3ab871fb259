/*
 * Builds RemoteItem instances for tour sets from a shared DefaultTourSetInfoProvider and a base
 * URL. The static overloads create the info provider from an app root directory and a remote base
 * URL. The root defaults to Android/data/<package> under external storage. A separate base URL is
 * kept only for requests. Each create call builds its own request provider, and sub-data parsing
 * here is a no-op.
 */
package io.calvaza.android.manager.tourdata.factories;

import android.content.Context;
import android.os.Environment;

import rx.Observable;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.TourSetToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;

import java.io.File;

import rx.functions.Func1;


public class RemoteTourSetFactory implements RemoteItemFactory<TourSet> {

    private final DefaultTourSetInfoProvider tourInfoProvider;
    /**
     * Used only to build each item's request provider, apart from the remote URL held by the info
     * provider.
     */
    private final String baseUrl;

    public RemoteTourSetFactory(DefaultTourSetInfoProvider tourInfoProvider, String baseUrl) {
        this.tourInfoProvider = tourInfoProvider;
        this.baseUrl = baseUrl;
    }

    public static RemoteTourSetFactory remoteTourSetFactoryWith(final Context context, String baseUrl, String remoteBaseUrl) {
        // This default root is the package folder itself, one level above the files folder that
        // RemoteTourFactory uses by default.
        return remoteTourSetFactoryWith(context, baseUrl, remoteBaseUrl, new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName()));
    }

    public static RemoteTourSetFactory remoteTourSetFactoryWith(final Context context, String baseUrl, String remoteBaseUrl, File appRootDirectory) {

        final DefaultTourSetInfoProvider tourSetInfoProvider = new DefaultTourSetInfoProvider(appRootDirectory,
                remoteBaseUrl,
                new FileToMd5Converter());

        return new RemoteTourSetFactory(tourSetInfoProvider, baseUrl);
    }

    @Override
    public RemoteItem<TourSet> create(final String id) {

        // A new request provider for each item, whereas RemoteTourFactory shares one across items.
        DefaultTourSetRequestProvider tourSetRequestProvider = new DefaultTourSetRequestProvider(baseUrl);

        // Both the missing-data converter and the asset comparison are bound to this id.
        TourSetToMissingDataConverter tourSetMissingDataConverter = new TourSetToMissingDataConverter(id, new IfAssetDifferentFunc1(tourInfoProvider, id), tourInfoProvider);

        return new RemoteItem<>(TourSet.class,
                id,
                new HasItemLocalDataPredicate(tourInfoProvider),
                tourInfoProvider,
                tourSetRequestProvider,
                new ItemUpdater.NO_OP<TourSet>(),
                tourSetMissingDataConverter,
                new XmlStringToTypeConverter<TourSet>(TourSet.class),
                new Func1<TourSet, Observable<TourSet>>() {
                    // The extra-data parser emits nothing, so no sub-data is parsed for tour sets.
                    @Override
                    public Observable<TourSet> call(TourSet tourSet) {
                        return Observable.empty();
                    }
                });
    }
}
