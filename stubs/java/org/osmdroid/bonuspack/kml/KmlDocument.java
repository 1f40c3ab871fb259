// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlDocument, which no registry serves:
// parses a KML document (folders, placemarks with points, lines and polygons, line and polygon
// styles) from a stream, a file or a URL into its root folder. A stand-in, with only the members
// the project calls.
package org.osmdroid.bonuspack.kml;

import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.osmdroid.bonuspack.utils.HttpConnection;
import org.osmdroid.util.GeoPoint;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KmlDocument {

    public KmlFolder mKmlRoot = new KmlFolder();
    /** Styles by id: {line color, line width, fill color}. */
    final Map<String, Number[]> styles = new HashMap<>();
    private final Map<String, String> styleMaps = new HashMap<>();

    public boolean parseKMLUrl(String url) {
        HttpConnection connection = new HttpConnection();
        connection.doGet(url);
        try {
            return connection.stream != null && parseKMLStream(connection.stream);
        } finally {
            connection.close();
        }
    }

    public boolean parseKMLFile(File file) {
        try (InputStream stream = new FileInputStream(file)) {
            return parseKMLStream(stream);
        } catch (Exception e) {
            Log.e("KmlDocument", "cannot read " + file, e);
            return false;
        }
    }

    /**
     * Takes only the stream; osmbonuspack's parseKMLStream also takes the KMZ container that icon
     * and overlay references are read from.
     */
    public boolean parseKMLStream(InputStream stream) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(stream).getDocumentElement();
            if (!"kml".equals(name(root))) {
                return false;
            }
            mKmlRoot = new KmlFolder();
            for (Element child : children(root)) {
                if ("Document".equals(name(child)) || "Folder".equals(name(child))) {
                    readFolder(child, mKmlRoot);
                } else {
                    readFeature(child, mKmlRoot);
                }
            }
            for (Map.Entry<String, String> map : styleMaps.entrySet()) {
                Number[] style = styles.get(map.getValue());
                if (style != null) {
                    styles.put(map.getKey(), style);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("KmlDocument", "cannot parse KML", e);
            return false;
        }
    }

    private void readFolder(Element element, KmlFolder folder) {
        folder.name = text(element, "name");
        folder.description = text(element, "description");
        for (Element child : children(element)) {
            readFeature(child, folder);
        }
    }

    private void readFeature(Element element, KmlFolder folder) {
        switch (name(element)) {
            case "Document":
            case "Folder":
                KmlFolder sub = new KmlFolder();
                readFolder(element, sub);
                folder.folders.add(sub);
                break;
            case "Style":
                styles.put("#" + element.getAttribute("id"), readStyle(element));
                break;
            case "StyleMap":
                for (Element pair : children(element)) {
                    if ("normal".equals(text(pair, "key"))) {
                        styleMaps.put("#" + element.getAttribute("id"), ref(text(pair, "styleUrl")));
                    }
                }
                break;
            case "Placemark":
                KmlFolder.Placemark placemark = new KmlFolder.Placemark();
                placemark.name = text(element, "name");
                placemark.description = text(element, "description");
                placemark.styleId = ref(text(element, "styleUrl"));
                for (Element child : children(element)) {
                    if ("Style".equals(name(child))) {
                        placemark.styleId = "#inline" + styles.size();
                        styles.put(placemark.styleId, readStyle(child));
                    }
                    readGeometry(child, placemark);
                }
                folder.placemarks.add(placemark);
                break;
            // Other features, such as ground overlays and network links, are skipped, though
            // osmbonuspack reads ground overlays.
            default:
                break;
        }
    }

    private void readGeometry(Element element, KmlFolder.Placemark placemark) {
        switch (name(element)) {
            case "Point":
            case "LineString":
            case "LinearRing":
                placemark.geometries.add(new KmlFolder.Geometry(name(element), coordinates(text(element, "coordinates"))));
                break;
            case "Polygon":
                KmlFolder.Geometry polygon = new KmlFolder.Geometry("Polygon", new ArrayList<>());
                for (Element boundary : children(element)) {
                    Element ring = first(boundary, "LinearRing");
                    if (ring == null) {
                        continue;
                    }
                    List<GeoPoint> points = coordinates(text(ring, "coordinates"));
                    if ("outerBoundaryIs".equals(name(boundary))) {
                        polygon.points = points;
                    } else if ("innerBoundaryIs".equals(name(boundary))) {
                        polygon.holes.add(points);
                    }
                }
                placemark.geometries.add(polygon);
                break;
            case "MultiGeometry":
                for (Element child : children(element)) {
                    readGeometry(child, placemark);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only line and polygon styles are read; icon and label styles, which osmbonuspack also reads,
     * are ignored, so a point's marker never gets its icon from the style.
     */
    private static Number[] readStyle(Element style) {
        Element line = first(style, "LineStyle");
        Element poly = first(style, "PolyStyle");
        Integer lineColor = line == null ? null : color(text(line, "color"));
        String width = line == null ? null : text(line, "width");
        Integer fillColor = poly == null ? null : color(text(poly, "color"));
        if (poly != null && "0".equals(text(poly, "fill"))) {
            fillColor = Color.TRANSPARENT;
        }
        return new Number[]{lineColor, width == null ? null : Float.parseFloat(width), fillColor};
    }

    /** KML colours are aabbggrr. */
    private static Integer color(String kml) {
        if (kml == null || kml.length() != 8) {
            return null;
        }
        long abgr = Long.parseLong(kml, 16);
        return Color.argb((int) (abgr >> 24 & 0xff), (int) (abgr & 0xff), (int) (abgr >> 8 & 0xff), (int) (abgr >> 16 & 0xff));
    }

    /** "lon,lat[,alt]" tuples separated by white space. */
    private static List<GeoPoint> coordinates(String text) {
        List<GeoPoint> points = new ArrayList<>();
        if (text != null) {
            for (String tuple : text.trim().split("\\s+")) {
                String[] parts = tuple.split(",");
                if (parts.length >= 2) {
                    points.add(new GeoPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]),
                            parts.length > 2 ? Double.parseDouble(parts[2]) : 0));
                }
            }
        }
        return points;
    }

    private static String ref(String styleUrl) {
        return styleUrl == null ? null : styleUrl.substring(styleUrl.indexOf('#'));
    }

    private static String name(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    private static List<Element> children(Element element) {
        List<Element> children = new ArrayList<>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                children.add((Element) child);
            }
        }
        return children;
    }

    private static Element first(Element element, String name) {
        for (Element child : children(element)) {
            if (name.equals(name(child))) {
                return child;
            }
        }
        return null;
    }

    private static String text(Element element, String name) {
        Element child = first(element, name);
        return child == null ? null : child.getTextContent().trim();
    }
}
