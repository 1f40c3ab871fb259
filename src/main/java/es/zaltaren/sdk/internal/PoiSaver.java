/*
 * Stores a parsed collection of Poi objects through PoiDao, replacing what was stored before. save
 * resets the DAO, copies each Poi's position into the storage coordinate types, and writes all
 * rows in one saveAllItems call, each tagged with EndpointHolder.tertiaryUrl. clear resets the DAO
 * and then clears it.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PoiSaver implements DataCallback<Collection<Poi>> {

    public final PoiDao dao;

    /**
     * The DAO is taken from the shared database at construction, so the database must be available
     * before a PoiSaver is created.
     */
    public PoiSaver() {
        dao = DaoProvider.database().poiDao();
    }

    @Override
    public void save(Collection<Poi> parsedData) {
        dao.reset();
        // Sized to the input; an empty collection still resets the DAO and then saves an empty
        // list.
        List<RoomPoi> roomPois = new ArrayList<>(parsedData.size());
        for (Poi poi : parsedData) {
            Point position = poi.getPosition();
            // Each Poi must have a position with both geographic and cartesian coordinates, which
            // are copied field by field into the stored point.
            Coordinate coordinate = position.getCoordinate();
            RoomCoordinate roomCoordinate = new RoomCoordinate(coordinate.getLatitude(), coordinate.getLongitude());
            CartesianCoordinate cartesianCoordinate = position.getCartesianCoordinate();
            RoomCartesianCoordinate roomCartesianCoordinate =
                    new RoomCartesianCoordinate(cartesianCoordinate.getX(), cartesianCoordinate.getY());
            PoiPosition roomPoint = new PoiPosition(position.getBuildingIdentifier(), position.getFloorIdentifier(),
                    roomCoordinate, roomCartesianCoordinate);
            roomPois.add(new RoomPoi(EndpointHolder.tertiaryUrl, poi.getIdentifier(), poi.getName(),
                    poi.getInfoHtml(), poi.getCategoryIdentifier(), poi.getCategoryIdentifiers(), roomPoint,
                    poi.getCustomFields()));
        }
        dao.saveAllItems(roomPois);
    }

    @Override
    public void clear() {
        dao.reset();
        dao.clear();
    }
}
