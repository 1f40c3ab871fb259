// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlFolder, which no registry serves: a KML
// folder of sub-folders and placemarks that builds the osmdroid overlay showing them. A stand-in,
// with only the members the project calls.
package org.osmdroid.bonuspack.kml;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

public class KmlFolder {

    public String name;
    public String description;
    public final List<KmlFolder> folders = new ArrayList<>();
    public final List<Placemark> placemarks = new ArrayList<>();

    /**
     * A folder overlay with one overlay per sub-folder and per placemark geometry: a marker for a
     * point, a line for a line string or ring, a polygon for a polygon.
     */
    public FolderOverlay buildOverlay(MapView map, KmlDocument document) {
        FolderOverlay overlay = new FolderOverlay();
        overlay.setName(name);
        overlay.setDescription(description);
        // Sub-folder overlays all come before placemark overlays, whatever their order in the
        // file; osmbonuspack keeps a folder's features in one list in document order.
        for (KmlFolder folder : folders) {
            overlay.add(folder.buildOverlay(map, document));
        }
        for (Placemark placemark : placemarks) {
            Number[] style = placemark.styleId == null ? null : document.styles.get(placemark.styleId);
            for (Geometry geometry : placemark.geometries) {
                if ("Point".equals(geometry.type) && !geometry.points.isEmpty()) {
                    Marker marker = new Marker(map);
                    marker.setPosition(geometry.points.get(0));
                    marker.setTitle(placemark.name);
                    marker.setSnippet(placemark.description);
                    overlay.add(marker);
                } else if ("Polygon".equals(geometry.type)) {
                    Polygon polygon = new Polygon(map);
                    polygon.setPoints(geometry.points);
                    polygon.setHoles(geometry.holes);
                    polygon.setTitle(placemark.name);
                    polygon.setSnippet(placemark.description);
                    if (style != null && style[0] != null) polygon.setStrokeColor(style[0].intValue());
                    if (style != null && style[1] != null) polygon.setStrokeWidth(style[1].floatValue());
                    if (style != null && style[2] != null) polygon.setFillColor(style[2].intValue());
                    overlay.add(polygon);
                } else {
                    Polyline line = new Polyline(map);
                    line.setPoints(geometry.points);
                    line.setTitle(placemark.name);
                    line.setSnippet(placemark.description);
                    if (style != null && style[0] != null) line.setColor(style[0].intValue());
                    if (style != null && style[1] != null) line.setWidth(style[1].floatValue());
                    overlay.add(line);
                }
            }
        }
        return overlay;
    }

    public static class Placemark {
        public String name;
        public String description;
        public String styleId;
        public final List<Geometry> geometries = new ArrayList<>();
    }

    public static class Geometry {
        public final String type;
        public List<GeoPoint> points;
        public final List<List<GeoPoint>> holes = new ArrayList<>();

        Geometry(String type, List<GeoPoint> points) {
            this.type = type;
            this.points = points;
        }
    }
}
