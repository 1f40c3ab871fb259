/*
 * Parses local tour and tour-set files into Tour and TourMLSet objects on demand and keeps the
 * last parsed one of each in memory. Each method returns a deferred Observable: the path is
 * resolved when the method is called, while the cache check and any parsing happen on every
 * subscription. A parsed result is cached in doOnNext, so later subscriptions reuse it until
 * refresh clears both caches.
 */
package io.calvaza.android.manager.tourdata.providers;

import rx.Observable;

import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourSet;

import java.io.File;

import rx.functions.Action1;
import rx.functions.Func0;

import rx.internal.util.ScalarSynchronousObservable;

public class CachingTourmlsProvider implements TourmlsProvider {

    private final ItemInfoProvider toursetInfoProvider;
    private final ItemInfoProvider tourInfoProvider;

    /**
     * Only one tour is cached, under its tour_id; asking for a different tour_id parses again.
     */
    private Tour tourml;
    /**
     * The id the cached tour was parsed for; the cache is reused only when it matches the
     * requested id.
     */
    private String tourmlId;
    /**
     * Only one tour set is cached, and it has no id to match against.
     */
    private TourSet tourset;

    public CachingTourmlsProvider(ItemInfoProvider toursetInfoProvider, ItemInfoProvider tourInfoProvider) {
        this.toursetInfoProvider = toursetInfoProvider;
        this.tourInfoProvider = tourInfoProvider;
    }

    @Override
    public void refresh() {
        // tourmlId is left as it is, but a null tourml forces a new parse on its own.
        tourml = null;
        tourset = null;
    }

    @Override
    public Observable tourml(final String tour_id) {
        // The path is looked up now, when tourml is called, and not later when the Observable is
        // subscribed.
        final String localPath = tourInfoProvider.localPath(tour_id);
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                // The id comparison is null-safe. For example, with tour "t1" cached, a request
                // for "t2" parses again, while a request for "t1" reuses the cache; two null ids
                // count as equal.
                if (tourml == null || !(tour_id == null ? tourmlId == null : tour_id.equals(tourmlId))) {
                    File file = new File(localPath);
                    // The file is emitted as a single item and mapped through the Tour parse
                    // function. The cache is written only when the parse emits a result, so a
                    // failed parse leaves the earlier cache in place.
                    return ScalarSynchronousObservable.create(file).map(FuncInjector.parse(Tour.class))
                            .doOnNext(new Action1<Tour>() {
                                @Override
                                public void call(Tour tour) {
                                    CachingTourmlsProvider.this.tourml = tour;
                                    CachingTourmlsProvider.this.tourmlId = tour_id;
                                }
                            });

                } else {
                    return ScalarSynchronousObservable.create(tourml);
                }
            }
        });
    }

    @Override
    public Observable tourset() {
        // The tour set has no item id, so its path is looked up with null.
        final String localPath = toursetInfoProvider.localPath(null);
        return Observable.defer(new Func0() {

            @Override
            public Observable call() {
                if (tourset == null) {
                    File file = new File(localPath);
                    return ScalarSynchronousObservable.create(file).map(FuncInjector.parse(TourSet.class))
                            .doOnNext(new Action1<TourSet>() {
                                @Override
                                public void call(TourSet tourSet) {
                                    CachingTourmlsProvider.this.tourset = tourSet;
                                }
                            });
                } else {
                    return ScalarSynchronousObservable.create(tourset);
                }
            }
        });
    }

}
