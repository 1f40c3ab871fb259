/*
 * Tracks which POIs of a tour pass the nearby predicate and shows them once recognition is
 * reported as failed. startPresenting refreshes nearbyPois on each map-item emission, and
 * showNearbyPois sets the failure flag and shows the current list. The calls can come in either
 * order: if the flag is set before items arrive, the emission handler shows them itself.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.repository.data.MapRepository;
import io.calvaza.app.mvp.views.PoiWikitudeSearchView;

import java.util.ArrayList;
import java.util.List;

public final class PoiWikitudeSearchPresenter {
    /**
     * Replaced in full on each emission and read by showNearbyPois.
     */
    private final List<BasicPoi> nearbyPois = new ArrayList<BasicPoi>();

    private final PoiWikitudeSearchView view;
    private final MapRepository mapRepository;
    private final Predicate<PoiMapItem> isNearbyPoiPredicate;
    private final String tourId;

    /**
     * Once set it is never cleared, so every later emission shows the failure view again.
     */
    private boolean hasRecognitionFailed;

    public PoiWikitudeSearchPresenter(final PoiWikitudeSearchView view, final MapRepository mapRepository, final String tourId, final Predicate<PoiMapItem> isNearbyPoiPredicate) {
        this.view = view;
        this.mapRepository = mapRepository;
        this.tourId = tourId;
        this.isNearbyPoiPredicate = isNearbyPoiPredicate;
    }

    public void startPresenting() {
        // The subscription is not kept, so it runs for as long as the repository keeps emitting.
        mapRepository.mapItems(tourId, NodeFilter.Builder.nodeFilter().build()).subscribe(mapItem -> {
            final List<BasicPoi> nearbyMapItems = new ArrayList<>();

            for (PoiMapItem m : (List<PoiMapItem>) mapItem) {
                if (isNearbyPoiPredicate.apply(m)) {
                    nearbyMapItems.add(m.getPoi());
                }
            }

            // Clearing and refilling keeps the list in place for later calls to showNearbyPois.
            nearbyPois.clear();
            nearbyPois.addAll(nearbyMapItems);

            if (hasRecognitionFailed) {
                view.displayRecognitionFailed();

                // The bottom bar appears only for a non-empty list. An empty result shows just the
                // failure message.
                if (!nearbyMapItems.isEmpty()) {
                    view.displayBottomBar();
                    view.bindNearbyPois(nearbyMapItems);
                }
            }
        });
    }

    public void showNearbyPois() {
        hasRecognitionFailed = true;

        view.displayRecognitionFailed();
        if (nearbyPois.isEmpty()) {
            return;
        }

        view.displayBottomBar();
        view.bindNearbyPois(nearbyPois);
    }
}
