/*
 * Converts route points to osmdroid GeoPoints one for one, keeping their order, so an empty list
 * gives an empty list.
 */
package io.calvaza.app.converters.routing;

import org.osmdroid.util.GeoPoint;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.map.routing.RoutePoint;

import java.util.ArrayList;
import java.util.List;

public class RoutePointListToGeoPointList implements Converter<List<RoutePoint>, List<GeoPoint>> {

    @Override
    public List<GeoPoint> convert(List<RoutePoint> routePointList) {

        List<GeoPoint> geoPointList = new ArrayList<>();

        // The input list must be non-null, because the for-each loop iterates it directly.
        for (RoutePoint routePoint : routePointList) {

            geoPointList.add(new GeoPoint(routePoint.getLatitude(), routePoint.getLongitude()));
        }

        return geoPointList;
    }
}
