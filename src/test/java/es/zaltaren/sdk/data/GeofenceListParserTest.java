/*
 * Parses a geofence search answer with DataListParser and checks that only geofences whose every
 * vertex has both a latitude and a longitude are kept, in their original order. An object with no
 * data array gives an empty list, not an error.
 */
package es.zaltaren.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.internal.DataListParser;
import es.zaltaren.sdk.internal.PolygonGeofence;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The geofence search answer ({"data": [...]}) read as the building's geofences. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceListParserTest {

    @Test
    public void geofencesAreReadFromTheDataArray() throws Exception {
        // fromJson's result is cast to a list of PolygonGeofence before it is read.
        List<PolygonGeofence> geofences = (List<PolygonGeofence>) new DataListParser().fromJson(new JSONObject(
                "{\"data\":[{\"id\":\"5\",\"building_id\":\"12\",\"floor_id\":\"7\",\"name\":\"Hall\","
                        + "\"geometric\":[[47.3,5.04],[47.31,5.04],[47.31,5.05]]},"
                        + "{\"id\":\"6\",\"building_id\":\"12\",\"level_id\":\"8\",\"geometric\":[[47.3,5.04,\"x\"],[1]]}]}"));
        // The second geofence has a vertex without longitude, so it is left out.
        assertEquals(1, geofences.size());
        PolygonGeofence hall = geofences.get(0);
        assertEquals("5", hall.getIdentifier());
        // The geofence's floor_id is exposed as its floor identifier.
        assertEquals("7", hall.getFloorIdentifier());
        assertEquals(3, hall.getCoordinates().size());
        // Each vertex is [latitude, longitude], so the third vertex [47.31, 5.05] has longitude
        // 5.05.
        assertEquals(5.05, hall.getCoordinates().get(2).getLongitude(), 1e-9);

        assertTrue(((List<?>) new DataListParser().fromJson(new JSONObject("{}"))).isEmpty());
    }
}
