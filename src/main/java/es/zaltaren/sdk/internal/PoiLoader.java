/*
 * Looks up one POI by account and POI identifier, rebuilds it as a Poi model from the stored row,
 * and returns it in a DBResponse.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.Collection;
import java.util.Collections;

import org.json.JSONException;

public final class PoiLoader extends PoiSaver {

    public final String accountIdentifier;

    public final String poiId;

    public PoiLoader(
        final String accountIdentifier,
        final String poiId
    ) {
        this.accountIdentifier = accountIdentifier;
        this.poiId = poiId;
    }

    @Override
    public DBResponse<Collection<Poi>> load() throws JSONException {
        // A null result means no POI is stored for this account and identifier.
        RoomPoi roomPoi = dao.findOne(accountIdentifier, poiId);

        Collection<Poi> pois;
        if (roomPoi != null) {
            PoiPosition position = roomPoi.position;
            RoomCoordinate roomCoordinate = position.coordinate;
            // Both the geographic and the cartesian coordinates come from the stored position and
            // are combined with its building and floor identifiers into one Point.
            Coordinate coordinate = new Coordinate(roomCoordinate.latitude, roomCoordinate.longitude);
            RoomCartesianCoordinate roomCartesian = position.cartesianCoordinate;
            CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(roomCartesian.x, roomCartesian.y);
            Point point = new Point(position.buildingIdentifier, position.floorIdentifier, coordinate,
                    cartesianCoordinate);
            Poi poi = new Poi.Builder(point)
                    .identifier(roomPoi.poiIdentifier)
                    .name(roomPoi.name)
                    .infoHtml(roomPoi.infoHtml)
                    .categoryIdentifier(roomPoi.poiCategoryIdentifier)
                    .categoryIdentifiers(roomPoi.poiCategoryIdentifiers)
                    .customFields(roomPoi.customFields)
                    .build();
            // Collections.singletonList and emptyList are immutable, so callers cannot add to the
            // result.
            pois = Collections.singletonList(poi);
        } else {
            pois = Collections.emptyList();
        }

        // The flag is true only when a row was found, so an empty collection always comes with
        // false.
        return new DBResponse<>(pois, roomPoi != null);
    }
}
