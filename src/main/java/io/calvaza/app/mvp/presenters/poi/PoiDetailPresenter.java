/*
 * Loads and renders the detail screen for one stop. loadDetails zips four sources into one
 * DataWrapper: whether the stop is on a map, the stop's details, its related items and its synced
 * slideshow. It then fills the view with the header, bottom bar, actions, either media and audio
 * or a slideshow, an accessibility button and related items, and finally marks the stop as
 * visited. The unit type (tour, bookmark or other) decides what the map and related-item sources
 * query. loadMenu separately shows the overflow menu button, and stopPresenting disposes the one
 * zip subscription.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Function4;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.SyncSlideshow;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.bean.data.UnitType;
import io.calvaza.app.mvp.deciders.BottomMenuDecider;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.managers.MapManager;
import io.calvaza.app.mvp.managers.TourConfigurationManager;
import io.calvaza.app.mvp.managers.VisitedManager;
import io.calvaza.app.mvp.repository.SyncSlideshowRepository;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.mvp.views.PoiDetailView;

import java.util.Collections;
import java.util.List;

public class PoiDetailPresenter {

    private final PoiDetailView view;

    private final MapManager mapManager;

    private final PoiRepository poiRepository;

    private final RelationRepository relationRepository;

    private final SyncSlideshowRepository syncSlideshowRepository;

    private final BottomMenuDecider bottomMenuDecider;

    private final UnitDescriptor unitDescriptor;

    private final String stopId;

    private final Converter<String,String> htmlToRawTextConverter;

    private final VisitedManager visitedManager;

    private final String tourId;

    private final TourConfigurationManager tourConfigurationManager;

    /**
     * No-op default, so stopPresenting is harmless if called before startPresenting.
     */
    private Disposable subscription = new NoOpDisposable();

    public PoiDetailPresenter(PoiDetailView view,
                              MapManager mapManager,
                              PoiRepository poiRepository,
                              RelationRepository relationRepository,
                              SyncSlideshowRepository syncSlideshowRepository,
                              BottomMenuDecider bottomMenuDecider,
                              UnitDescriptor unitDescriptor,
                              String stopId,
                              Converter<String, String> htmlToRawTextConverter,
                              VisitedManager visitedManager,
                              String tourId,
                              TourConfigurationManager tourConfigurationManager) {
        this.view = view;
        this.poiRepository = poiRepository;
        this.mapManager = mapManager;
        this.relationRepository = relationRepository;
        this.syncSlideshowRepository = syncSlideshowRepository;
        this.bottomMenuDecider = bottomMenuDecider;
        this.unitDescriptor = unitDescriptor;
        this.stopId = stopId;
        this.htmlToRawTextConverter = htmlToRawTextConverter;
        this.visitedManager = visitedManager;
        this.tourId = tourId;
        this.tourConfigurationManager = tourConfigurationManager;
    }

    private void loadDetails() {
        final Single<SyncSlideshow> syncSlideshow = syncSlideshowRepository.syncSlideshowForPoi(stopId);
        // A null return from the repository is turned into an erroring Single, because zip needs a
        // real source; the error fallback below then swaps it for an empty-built slideshow.
        final Single<SyncSlideshow> syncSlideshowSingle =
                (syncSlideshow == null) ? Single.error(new IllegalStateException("No sync slideshow repository")) :
                        syncSlideshow;

        // zip emits only once all four sources have each produced one value, so nothing renders
        // until the slowest of them finishes.
        subscription = Single.zip(
                        isOnMap().onErrorReturn(new Function<Throwable, Boolean>() {
                                          @Override
                                          public Boolean apply(Throwable throwable) throws Throwable {
                                              return false;
                                          }
                                      }),
                        poiRepository.details(stopId)
                                .onErrorReturn(new Function<Throwable, DetailedPoi>() {
                                    @Override
                                    public DetailedPoi apply(Throwable throwable) throws Throwable {
                                        return null;
                                    }
                                }),
                        relatedItems()
                                .onErrorReturn(new Function<Throwable, List<RelatedPoiItem>>() {
                                    @Override
                                    public List<RelatedPoiItem> apply(Throwable throwable) throws Throwable {
                                        return Collections.emptyList();
                                    }
                                }),
                        syncSlideshowSingle.onErrorResumeNext(new Function<Throwable, SingleSource<? extends SyncSlideshow>>() {
                                    @Override
                                    public SingleSource<? extends SyncSlideshow> apply(Throwable throwable) throws Throwable {
                                        return Single.just(SyncSlideshow.Builder.syncSlideshow().build());
                                    }
                                }),
                        new Function4<Boolean, DetailedPoi, List<RelatedPoiItem>, SyncSlideshow, DataWrapper>() {
                            @Override
                            public DataWrapper apply(Boolean isLocalised, DetailedPoi detailedPoi,
                                                     List<RelatedPoiItem> relatedPoiItems, SyncSlideshow syncSlideshow) {
                                return new DataWrapper(isLocalised, detailedPoi, relatedPoiItems, syncSlideshow);
                            }
                        }
        ).subscribe(wrapper -> {
                        DataWrapper dataWrapper = (DataWrapper) wrapper;
                        DetailedPoi detailedPoi = dataWrapper.detailedPoi;
                        // Without details nothing is rendered and the stop is not marked visited.
                        if (detailedPoi == null) return;

                        view.displayHeader(detailedPoi.getTitle(), detailedPoi.getSubject());
                        // The spatial line appears only when non-empty, while the description is
                        // always passed on.
                        if (StringUtils.isNotEmpty(detailedPoi.getSpatial())) {
                            view.displaySpatial(detailedPoi.getSpatial());
                        }
                        view.displayDescription(detailedPoi.getDescription());

                        boolean isOnAMap = dataWrapper.isLocalised;
                        // For tours the bar shows when there is a map or a neighbouring stop. Its
                        // first flag is the negated hidePoiNavigationFooter setting. Example: not
                        // on a map, next stop present, footer hidden → displayBottomBar(false,
                        // false, true, false).
                        if (unitDescriptor.getType() == UnitType.UNIT_TOUR) {
                            final boolean hasNextPoi = detailedPoi.hasNextPoi();
                            final boolean hasPreviousPoi = detailedPoi.hasPreviousPoi();

                            if(isOnAMap || hasNextPoi || hasPreviousPoi) {
                                view.displayBottomBar(!tourConfigurationManager.hidePoiNavigationFooter(tourId),
                                        isOnAMap, hasNextPoi, hasPreviousPoi);
                            }
                        } else if (unitDescriptor.getType() == UnitType.UNIT_BOOKMARK && isOnAMap) {
                            view.displayBottomBar(true, isOnAMap, false, false);
                        }

                        // Calling equals on the literal also handles a null secondary action
                        // without a NullPointerException.
                        if ("nextPoi".equals(detailedPoi.getSecondaryAction())) {
                            view.displayContinueTour();
                        }
                        if (StringUtils.isNotEmpty(detailedPoi.getMainAction())) {
                            // The game's asset id goes with the main action only when a game
                            // exists; otherwise null is passed.
                            final String tourAssetId = (detailedPoi.getGame() != null) ?
                                    detailedPoi.getGame().getAssetId() : null;
                            view.displayMainActionButton(detailedPoi.getMainAction(), tourAssetId);
                        }
                        // With no slideshow or no slides, the media gallery and an optional audio
                        // player are shown; otherwise the slideshow is shown instead of both.
                        if (dataWrapper.syncSlideshow == null || dataWrapper.syncSlideshow.getSlides().isEmpty()) {
                            view.displayMedias(detailedPoi.getMediaUris());

                                    if(detailedPoi.getAudio() != null) {
                                        // The player artwork is the first media entry, or null
                                        // when the helper returns none.
                                        final AssetUri firstImage = CollectionUtils.firstItemOrNull(detailedPoi.getMediaUris());
                                        view.displayPlayer(
                                                PlayerData.Builder.playerData()
                                                .withTrackId(detailedPoi.getAudio().getAssetId())
                                                .withTitle(htmlToRawTextConverter.convert(detailedPoi.getTitle()))
                                                .withSubtitle(htmlToRawTextConverter.convert(detailedPoi.getSubject()))
                                                .withImageUri((firstImage != null) ? firstImage.getUri() : null)
                                                .withAudioUri(detailedPoi.getAudio().getUri())
                                                .build());
                                    }

                        } else {
                            view.displaySyncSlideshow(dataWrapper.syncSlideshow);
                        }

                        // The accessibility button is offered only when there is description text.
                        if(!detailedPoi.getDescription().isEmpty()) {
                            view.displayAccessibilityButton();
                        }

                        List<RelatedPoiItem> relatedPoiItems = dataWrapper.relatedPoiItems;
                        if (ListUtils.isNotEmpty(relatedPoiItems)) {
                            view.displayRelatedPois(relatedPoiItems);
                        }

                        // Marking as visited happens last, after all rendering calls.
                        visitedManager.setVisited(detailedPoi.getId());
                },
                new Consumer<Throwable>() {
                    // Passing an error consumer means errors from the zip end here, instead of
                    // going to RxJava's global error handler as OnErrorNotImplementedException.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are ignored
                    }
                });
    }

    private void loadMenu() {
        // One button serves both menu options, so it shows if either option is enabled.
        if(bottomMenuDecider.hasShareOption() || bottomMenuDecider.hasBookmarkOption()) {
            view.displayOverflowMenuButton();
        }
    }

    /**
     * Only tours have related items, looked up by the descriptor's tour id and this stop id; every
     * other unit type gets an immediate empty list.
     */
    private Single<List<RelatedPoiItem>> relatedItems() {
        switch (unitDescriptor.getType()) {
            case UNIT_TOUR:
                return relationRepository.observeRelatedPoiItem(unitDescriptor.getTourId(), stopId);

            default:
                return Single.just(Collections.emptyList());
        }
    }

    /**
     * For a tour with a non-empty tour id, the map manager is asked with an empty-built node
     * filter. A tour without an id, or any type other than tour or bookmark, is treated as not on
     * a map. Bookmarks query the bookmark map.
     */
    private Single<Boolean> isOnMap() {
        switch (unitDescriptor.getType()) {
            case UNIT_TOUR:
                if (StringUtils.isNotEmpty(unitDescriptor.getTourId())) {
                    return mapManager.isOnAMap(unitDescriptor.getTourId(),
                            NodeFilter.Builder.nodeFilter().build(), stopId);
                } else {
                    return Single.just(false);
                }

            case UNIT_BOOKMARK:
                return mapManager.isOnBookmarkMap(stopId);

            default:
                return Single.just(false);
        }
    }

    public void startPresenting() {
        // The details subscription starts first; loadMenu runs right after, without waiting for
        // any data.
        loadDetails();
        loadMenu();
    }

    public void stopPresenting() {
        subscription.dispose();
    }

    /**
     * Immutable holder for one zip result; the enclosing presenter reads its private fields
     * directly.
     */
    public static class DataWrapper {

        /**
         * Boxed value, which is unboxed into a primitive boolean when rendering.
         */
        private final Boolean isLocalised;

        private final DetailedPoi detailedPoi;

        private final List<RelatedPoiItem> relatedPoiItems;

        private final SyncSlideshow syncSlideshow;

        public DataWrapper(Boolean isLocalised, DetailedPoi detailedPoi,
                           List<RelatedPoiItem> relatedPoiItems, SyncSlideshow syncSlideshow) {
            this.isLocalised = isLocalised;
            this.detailedPoi = detailedPoi;
            this.relatedPoiItems = relatedPoiItems;
            this.syncSlideshow = syncSlideshow;
        }
    }
}
