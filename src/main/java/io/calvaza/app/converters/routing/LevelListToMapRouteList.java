/*
 * Turns route levels into drawable map routes, one MapRoute for each Level and in the same order.
 * Each route is a line in the fixed color 0xffff0000 with width 10.0, running through the level's
 * points as converted by the injected point converter. Start and end markers are added only when
 * the marker-type converter yields a URI that passes the emptiness check, and createMarker places
 * them at the level's start or end coordinates.
 */
package io.calvaza.app.converters.routing;

import org.osmdroid.util.GeoPoint;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.map.models.MapRoute;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.models.MarkerIcon;
import io.calvaza.app.mvp.bean.map.routing.Level;
import io.calvaza.app.mvp.bean.map.routing.RoutePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LevelListToMapRouteList implements Converter<List<Level>, List<MapRoute>> {

    private final Converter<List<RoutePoint>, List<GeoPoint>> routePointListToGeoPointListConverter;
    private final Converter<Level.LevelMarkerType, String> levelMarkerTypeToMarkerUriConverter;

    public LevelListToMapRouteList(Converter<List<RoutePoint>, List<GeoPoint>> routePointListToGeoPointListConverter,
                                   Converter<Level.LevelMarkerType, String> levelMarkerTypeToMarkerUriConverter) {
        this.routePointListToGeoPointListConverter = routePointListToGeoPointListConverter;
        this.levelMarkerTypeToMarkerUriConverter = levelMarkerTypeToMarkerUriConverter;
    }

    @Override
    public List<MapRoute> convert(List<Level> levelList) {

        List<MapRoute> mapRouteList = new ArrayList<>();

        for (int i = 0; i < levelList.size(); i++) {

            Level level = levelList.get(i);

            MapRoute.Builder mapRouteBuilder = MapRoute.Builder.mapRoute()
                    .withRouteColor(0xffff0000)
                    .withRouteWidth(10.0f)
                    .withRoutePoints(routePointListToGeoPointListConverter.convert(level.getPoints()));

            // When the check fails, the route is built with no start marker and shows only its
            // line at that end.
            String startMarkerUri = levelMarkerTypeToMarkerUriConverter.convert(level.getStartLevelMarkerType());
            if (StringUtils.isNotEmpty(startMarkerUri)) {
                Marker startMarker = createMarker(level.getStartLatitude(), level.getStartLongitude(), startMarkerUri);
                mapRouteBuilder.withStartMarker(startMarker);
            }

            // The end marker is chosen independently of the start, so a level can have a start
            // marker, an end marker, both or neither.
            String endMarkerUri = levelMarkerTypeToMarkerUriConverter.convert(level.getEndLevelMarkerType());
            if (StringUtils.isNotEmpty(endMarkerUri)) {
                Marker endMarker = createMarker(level.getEndLatitude(), level.getEndLongitude(), endMarkerUri);
                mapRouteBuilder.withEndMarker(endMarker);
            }

            mapRouteList.add(mapRouteBuilder.build());
        }

        return mapRouteList;
    }

    /**
     * Each marker gets a random UUID as its id, so markers placed at the same spot or produced by
     * repeated conversions still get distinct ids in practice; the same URI at 0.3 scale serves as
     * both the default and the focused icon.
     */
    private static Marker createMarker(double latitude, double longitude, String markerUri) {
        return Marker.Builder.marker(UUID.randomUUID().toString())
                .withLatitude(latitude)
                .withLongitude(longitude)
                .withDefaultMarker(MarkerIcon.Builder.markerIcon()
                        .withUri(markerUri)
                        .withScale(0.3f)
                        .build())
                .withFocusedMarker(MarkerIcon.Builder.markerIcon()
                        .withUri(markerUri)
                        .withScale(0.3f)
                        .build())
                .build();
    }
}
