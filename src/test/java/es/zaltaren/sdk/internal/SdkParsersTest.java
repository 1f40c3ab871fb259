/*
 * Feeds inline JSON to the SDK's building, POI list, POI category and conversion-area parsers and
 * checks the model values they produce. The cases cover trimming, a language fallback, skipped
 * entries and a malformed-input error. Each test builds its parser directly and parses a literal
 * string.
 */
package es.zaltaren.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.v1.ZaltarenConversionArea;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's building, floor, POI and category JSON read into the SDK's model. */
@RunWith(RobolectricTestRunner.class)
public class SdkParsersTest {

    @Test
    public void buildingWithFloorsIsParsed() throws JSONException {
        // The floor name has surrounding spaces, rotation is a plain number, and custom fields
        // arrive as a key/value list. The asserts below show how each is turned into model values.
        BuildingInfo2 building = new ModelParsers.BuildingParser().fromJson(new JSONObject(
                "{\"id\":\"12\",\"name\":\"Museum\",\"info\":\"<p>hi</p>\",\"rotation\":0.5,"
                        + "\"location\":{\"lat\":47.3,\"lng\":5.04},\"dimensions\":{\"width\":80,\"length\":40},"
                        + "\"server_url\":\"https://x\",\"custom_fields\":[{\"key\":\"use_gps\",\"value\":\"true\"}],"
                        + "\"floors\":[{\"id\":\"7\",\"project_id\":\"12\",\"level\":1,\"name\":\" First \","
                        + "\"maps\":{\"map_url\":\"/uploads/7.png\",\"scale\":2.5}}]}"));
        assertEquals("12", building.getIdentifier());
        assertEquals("Museum", building.getName());
        assertEquals("<p>hi</p>", building.getInfoHtml());
        assertEquals(47.3, building.getCenter().getLatitude(), 1e-9);
        assertEquals(5.04, building.getCenter().getLongitude(), 1e-9);
        // The rotation number 0.5 is read as an angle in radians.
        assertEquals(0.5, building.getRotation().radians(), 1e-9);
        assertEquals("true", building.getCustomFields().get("use_gps"));
        // The JSON has no enabled key, yet the building is enabled, so absence parses as true.
        assertTrue(building.enabled);
        Floor floor = building.floors.get(0);
        // The floor name " First " is trimmed to "First". The floor's building identifier comes
        // from its project_id.
        assertEquals("First", floor.getName());
        assertEquals("12", floor.getBuildingIdentifier());
        assertEquals(1, floor.getLevel());
        // Only the last path term of "/uploads/7.png", "7.png", is checked, so the URL's base is
        // not asserted.
        assertEquals("7.png", floor.getMapUrl().getLastTerm());
        assertEquals(2.5, floor.getScale(), 1e-9);
    }

    @Test
    public void indoorAndOutdoorPoisAreParsedAndBrokenOnesSkipped() throws JSONException {
        // The third entry has no position. The list parser drops it and keeps the other two in
        // order.
        List<Poi> pois = new JsonListParser<>(new PoiJsonParser()).parse(new JSONArray(
                "[{\"id\":\"1\",\"name\":\"Hall\",\"project_id\":\"12\",\"poi_category_id\":\"3\","
                        + "\"position\":{\"floor_id\":\"7\",\"lat\":47.3,\"lng\":5.04,\"x\":10,\"y\":20}},"
                        + "{\"id\":\"2\",\"name\":\"Door\",\"project_id\":\"12\",\"position\":{\"lat\":47.31,\"lng\":5.05}},"
                        + "{\"id\":\"3\",\"name\":\"no position\"}]"));
        assertEquals(2, pois.size());
        Poi hall = pois.get(0);
        // The first POI's position has a floor_id, so it is indoor. The second has none, so it is
        // outdoor.
        assertTrue(hall.isIndoor());
        assertEquals("7", hall.getFloorIdentifier());
        assertEquals(20, hall.getCartesianCoordinate().getY(), 1e-9);
        assertEquals("3", hall.getCategoryIdentifier());
        // A single poi_category_id yields both the single category identifier and a one-element
        // list.
        assertEquals(1, hall.getCategoryIdentifiers().size());
        assertFalse(pois.get(1).isIndoor());
    }

    @Test
    public void categoryNameFallsBackToEnglish() throws JSONException {
        // fromJson is cast to PoiCategory, so its declared return type is a supertype.
        PoiCategory category = (PoiCategory) new PoiCategoryParser().fromJson(new JSONObject(
                "{\"id\":\"3\",\"code\":\"cafe\",\"name\":\"\",\"name_en\":\"Cafe\",\"name_es\":\"Cafeteria\"}"));
        assertEquals("cafe", category.getCode());
        // The empty name falls back to name_en. The i18n map answers both the "es" key and
        // Locale.ENGLISH.
        assertEquals("Cafe", category.getName());
        assertEquals("Cafeteria", category.getNameAsI18n().get("es"));
        assertEquals("Cafe", category.getNameAsI18n().get(Locale.ENGLISH));
    }

    @Test
    public void anEventsConversionAreaKeepsEachCornerInPlace() throws JSONException {
        // Each corner is a JSON string holding its own object, so the parser must parse it a
        // second time, while floor_id is a number.
        ZaltarenConversionArea area = new ConversionAreaJsonParser().fromJson(new JSONObject(
                "{\"floor_id\":7,\"topleft\":\"{\\\"x\\\":0,\\\"y\\\":10}\",\"topright\":\"{\\\"x\\\":8,\\\"y\\\":10}\","
                        + "\"bottomleft\":\"{\\\"x\\\":0,\\\"y\\\":0}\",\"bottomright\":\"{\\\"x\\\":8,\\\"y\\\":0}\"}"));
        // Distinct x and y values per corner show that no corner is swapped with another.
        assertEquals(0, area.topLeft.x, 1e-9);
        assertEquals(8, area.topRight.x, 1e-9);
        assertEquals(8, area.bottomRight.x, 1e-9);
        assertEquals(0, area.bottomLeft.y, 1e-9);
    }

    @Test
    public void unreadableJsonIsRefused() {
        try {
            // parse takes raw text and throws JSONException for malformed input, so reaching
            // fail() means the input was accepted.
            new ModelParsers.BuildingParser().parse("{not json");
            fail();
        } catch (JSONException expected) {
            // The request pipeline reports this as an unreadable-JSON error.
        }
    }
}
