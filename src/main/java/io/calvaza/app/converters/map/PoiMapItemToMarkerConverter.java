/*
 * Builds a map marker for one POI: the POI id becomes the marker id and the item's coordinates
 * become its position. Visited state is read once and decides both the default and the focused
 * icon URI from the factory, so one marker never mixes visited and unvisited icons.
 */
package io.calvaza.app.converters.map;

import io.calvaza.android.common.Converter;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.models.MarkerIcon;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.factories.UriFactory;
import io.calvaza.app.mvp.managers.VisitedManager;

public class PoiMapItemToMarkerConverter implements Converter<PoiMapItem, Marker> {

    private final UriFactory uriFactory;
    private final VisitedManager visitedManager;

    public PoiMapItemToMarkerConverter(UriFactory uriFactory, VisitedManager visitedManager) {
        this.uriFactory = uriFactory;
        this.visitedManager = visitedManager;
    }

    @Override
    public Marker convert(PoiMapItem poiMapItem) {
        String poiId = poiMapItem.getPoi().getId();
        // The marker reflects the visited state at the moment of conversion, so a marker built
        // earlier keeps its old icons until it is converted again.
        boolean isVisited = visitedManager.isVisited(poiId);

        String defaultMarkerUri = isVisited ? uriFactory.createDefaultVisitedMarkerUriFor(poiId)
                : uriFactory.createDefaultUnvisitedMarkerUriFor(poiId);
        String focusedMarkerUri = isVisited ? uriFactory.createFocusedVisitedMarkerUriFor(poiId)
                : uriFactory.createFocusedUnvisitedMarkerUriFor(poiId);

        // Both icons share a 0.3 scale, so the default and focused icons differ only in their URI.
        return Marker.Builder.marker(poiId)
                .withLatitude(poiMapItem.getLatitude())
                .withLongitude(poiMapItem.getLongitude())
                .withDefaultMarker(MarkerIcon.Builder.markerIcon()
                        .withUri(defaultMarkerUri)
                        .withScale(0.3f)
                        .build())
                .withFocusedMarker(MarkerIcon.Builder.markerIcon()
                        .withUri(focusedMarkerUri)
                        .withScale(0.3f)
                        .build())
                .build();

    }
}
