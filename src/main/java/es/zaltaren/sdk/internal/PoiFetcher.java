/*
 * Loads the points of interest stored for one account and building and maps each stored row into a
 * Poi. load reads rows from the inherited dao and rebuilds each position as a Point with
 * geographic and Cartesian coordinates. It copies the descriptive fields through Poi.Builder and
 * wraps the list in a DBResponse whose flag is true only when at least one row was found.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

public final class PoiFetcher extends PoiSaver {
    public final String accountIdentifier;
    public final String buildingId;

    public PoiFetcher(String accountIdentifier, String buildingId) {
        Intrinsics.checkNotNullParameter(accountIdentifier, "accountIdentifier");
        Intrinsics.checkNotNullParameter(buildingId, "buildingId");
        this.accountIdentifier = accountIdentifier;
        this.buildingId = buildingId;
    }

    @Override
    public DBResponse<Collection<Poi>> load() throws JSONException {
        // dao comes from PoiSaver, and the query filters by both constructor arguments.
        List<RoomPoi> pois = dao.findAllBy(accountIdentifier, buildingId);
        Intrinsics.checkNotNullParameter(pois, "pois");

        // Sized to the row count, since each row yields exactly one Poi.
        List<Poi> result = new ArrayList<>(pois.size());
        for (RoomPoi roomPoi : pois) {
            PoiPosition position = roomPoi.position;
            // These checks throw if a row's position or either of its coordinates is null, so one
            // incomplete row aborts the whole load.
            Intrinsics.checkNotNullParameter(position, "<this>");
            RoomCoordinate coordinate = position.coordinate;
            Intrinsics.checkNotNullParameter(coordinate, "<this>");
            RoomCartesianCoordinate cartesianCoordinate = position.cartesianCoordinate;
            Intrinsics.checkNotNullParameter(cartesianCoordinate, "<this>");
            Poi poi = new Poi.Builder(
                    new Point(
                            position.buildingIdentifier,
                            position.floorIdentifier,
                            new Coordinate(
                                    coordinate.latitude,
                                    coordinate.longitude),
                            new CartesianCoordinate(
                                    cartesianCoordinate.x,
                                    cartesianCoordinate.y)))
                    .identifier(roomPoi.poiIdentifier)
                    .name(roomPoi.name)
                    .infoHtml(roomPoi.infoHtml)
                    .categoryIdentifier(roomPoi.poiCategoryIdentifier)
                    .categoryIdentifiers(roomPoi.poiCategoryIdentifiers)
                    .customFields(roomPoi.customFields)
                    .build();
            Intrinsics.checkNotNullExpressionValue(poi, "Builder(position.createP\u2026\n                .build()");
            result.add(poi);
        }
        // An empty query gives an empty list with the flag false, so callers can tell that nothing
        // was stored.
        boolean notEmpty = !pois.isEmpty();

        return new DBResponse<>(result, notEmpty);
    }
}
