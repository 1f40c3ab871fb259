// Stand-in for the positioning engine of the native library libserver.so, which can't be had.
// The stand-in libserver.so (stubs/native/server.c) forwards NativeCore's native methods here and
// hands each answer back to NativeCore.receiveProtobufPose, as the real library does.
package es.zaltaren.sdk.v1.provider.inphone;

import es.zaltaren.sdk.internal.ProviderType;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Positioning: the model is a directory with one file per floor, named by the floor identifier,
 * each line "emitter,x,y" (emitter: a BLE key or a Wi-Fi MAC, decimal or "aa:bb:..:ff"). A set of
 * readings gives the weighted centre of the three strongest known emitters on the floor of the
 * strongest one. Routing: the graph is the dashboard's paths JSON {"nodes":[{"id","lat","lng",
 * "floor_id"}],"links":[{"source","target"}]}, as a file path or as text; shortestPath is Dijkstra
 * over it.
 */
public final class NativeCoreStandIn {

    static final class Emitter {
        final long floor;
        final float x, y;

        Emitter(long floor, float x, float y) {
            this.floor = floor;
            this.x = x;
            this.y = y;
        }
    }

    static final class Node {
        final String floor;
        final double x, y;
        final Map<Integer, Double> edges = new HashMap<>();

        Node(String floor, double x, double y) {
            this.floor = floor;
            this.x = x;
            this.y = y;
        }
    }

    static final class Core {
        final Map<Long, Emitter> emitters = new HashMap<>();
        final Map<Integer, Node> nodes = new HashMap<>();
        JSONObject building;
    }

    private static final Map<Object, Core> CORES = new IdentityHashMap<>();

    private NativeCoreStandIn() {
    }

    private static synchronized Core core(Object nativeCore) {
        Core core = CORES.get(nativeCore);
        if (core == null) {
            core = new Core();
            CORES.put(nativeCore, core);
        }
        return core;
    }

    public static void load(Object nativeCore, String path, String[] mapPaths, char motionMode) throws Exception {
        Core core = core(nativeCore);
        core.emitters.clear();
        if (mapPaths == null) {
            return;
        }
        for (String mapPath : mapPaths) {
            File file = new File(mapPath);
            if (!file.isFile()) {
                continue;
            }
            long floor = Long.parseLong(file.getName().replaceAll("\\..*", ""));
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] v = line.trim().split("\\s*,\\s*");
                if (v.length == 3) {
                    core.emitters.put(parseEmitter(v[0]), new Emitter(floor, Float.parseFloat(v[1]), Float.parseFloat(v[2])));
                }
            }
        }
    }

    static long parseEmitter(String id) {
        return id.contains(":") ? Long.parseLong(id.replace(":", ""), 16) : Long.parseLong(id);
    }

    /**
     * @return the serialized response to hand to receiveProtobufPose, or null when the message
     * gives no position.
     */
    public static byte[] sendProtobufMessage(Object nativeCore, byte[] data) throws Exception {
        Core core = core(nativeCore);
        Messages.ZaltarenMessage message = Messages.ZaltarenMessage.parseFrom(data);
        Responses.Position.Builder position;
        if (message.getSubmessageCase() == Messages.ZaltarenMessage.SubmessageCase.INIT) {
            Messages.InitPositioned init = message.getInit();
            position = Responses.Position.newBuilder().setFloorId(init.getFloor()).setX(init.getX()).setY(init.getY())
                    .setAccuracy(init.getRadius()).setYaw(init.getYaw()).setHasYaw(init.getYawConf());
        } else if (message.getSubmessageCase() == Messages.ZaltarenMessage.SubmessageCase.SET) {
            List<Messages.RadioReading> readings = new ArrayList<>(message.getSet().getBle().getReadingsList());
            readings.addAll(message.getSet().getWifi().getReadingsList());
            position = locate(core, readings);
        } else {
            position = null;
        }
        if (position == null) {
            return null;
        }
        return Responses.Response.newBuilder()
                .setTimestamp(message.getTimestamp())
                .setProvider(ProviderType.INPHONE)
                .setIdentifier(message.getIdentifier())
                .setPosition(position.setBuildingId(message.getBuildingId()))
                .build().toByteArray();
    }

    static Responses.Position.Builder locate(Core core, List<Messages.RadioReading> readings) {
        // RSSI travels as its absolute value, so the smallest is the strongest.
        List<Messages.RadioReading> known = new ArrayList<>();
        for (Messages.RadioReading r : readings) {
            if (core.emitters.containsKey(r.getMac())) {
                known.add(r);
            }
        }
        if (known.isEmpty()) {
            return null;
        }
        known.sort((a, b) -> Integer.compare(a.getRssi(), b.getRssi()));
        long floor = core.emitters.get(known.get(0).getMac()).floor;
        double sw = 0, sx = 0, sy = 0;
        int used = 0;
        List<Emitter> chosen = new ArrayList<>();
        for (Messages.RadioReading r : known) {
            Emitter e = core.emitters.get(r.getMac());
            if (e.floor != floor || used == 3) {
                continue;
            }
            double w = Math.pow(10, -r.getRssi() / 20.0);
            sw += w;
            sx += w * e.x;
            sy += w * e.y;
            chosen.add(e);
            used++;
        }
        float x = (float) (sx / sw), y = (float) (sy / sw);
        double spread = 0;
        for (Emitter e : chosen) {
            spread = Math.max(spread, Math.hypot(e.x - x, e.y - y));
        }
        return Responses.Position.newBuilder().setFloorId(floor).setX(x).setY(y).setAccuracy((float) (2 + spread));
    }

    public static void stop(Object nativeCore) {
        synchronized (NativeCoreStandIn.class) {
            CORES.remove(nativeCore);
        }
    }

    public static void loadGraph(Object nativeCore, String graph, String building) throws Exception {
        Core core = core(nativeCore);
        File file = new File(graph);
        JSONObject json = new JSONObject(file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : graph);
        core.building = new JSONObject(building);
        core.nodes.clear();
        JSONArray nodes = json.getJSONArray("nodes");
        Map<String, Integer> ids = new HashMap<>();
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject n = nodes.getJSONObject(i);
            ids.put(n.getString("id"), i);
            double[] xy = cartesian(core, n.getDouble("lat"), n.getDouble("lng"));
            core.nodes.put(i, new Node(n.getString("floor_id"), xy[0], xy[1]));
        }
        JSONArray links = json.getJSONArray("links");
        for (int i = 0; i < links.length(); i++) {
            JSONObject e = links.getJSONObject(i);
            int from = ids.get(e.getString("source")), to = ids.get(e.getString("target"));
            Node a = core.nodes.get(from), b = core.nodes.get(to);
            // A change of floor costs as much as 10 m of walking.
            double cost = Math.hypot(a.x - b.x, a.y - b.y) + (a.floor.equals(b.floor) ? 0 : 10);
            a.edges.put(to, cost);
            b.edges.put(from, cost);
        }
    }

    /**
     * @return JSON array of points from origin to destination, or "[]" when they aren't joined.
     */
    public static String shortestPath(Object nativeCore, int floorFrom, float xFrom, float yFrom,
                                      int floorTo, float xTo, float yTo, String filter) throws Exception {
        Core core = core(nativeCore);
        Integer start = nearest(core, String.valueOf(floorFrom), xFrom, yFrom);
        Integer end = nearest(core, String.valueOf(floorTo), xTo, yTo);
        JSONArray path = new JSONArray();
        if (start == null || end == null) {
            return path.toString();
        }
        Map<Integer, Double> dist = new HashMap<>();
        Map<Integer, Integer> previous = new HashMap<>();
        PriorityQueue<double[]> queue = new PriorityQueue<>((a, b) -> Double.compare(a[0], b[0]));
        dist.put(start, 0.0);
        queue.add(new double[]{0, start});
        while (!queue.isEmpty()) {
            double[] head = queue.poll();
            int id = (int) head[1];
            if (head[0] > dist.get(id)) {
                continue;
            }
            if (id == end) {
                break;
            }
            for (Map.Entry<Integer, Double> edge : core.nodes.get(id).edges.entrySet()) {
                double d = head[0] + edge.getValue();
                Double known = dist.get(edge.getKey());
                if (known == null || d < known) {
                    dist.put(edge.getKey(), d);
                    previous.put(edge.getKey(), id);
                    queue.add(new double[]{d, edge.getKey()});
                }
            }
        }
        if (!dist.containsKey(end)) {
            return path.toString();
        }
        List<Integer> ids = new ArrayList<>();
        for (Integer id = end; id != null; id = previous.get(id)) {
            ids.add(0, id);
        }
        path.put(point(core, String.valueOf(floorFrom), xFrom, yFrom));
        for (int id : ids) {
            Node n = core.nodes.get(id);
            path.put(point(core, n.floor, n.x, n.y));
        }
        path.put(point(core, String.valueOf(floorTo), xTo, yTo));
        return path.toString();
    }

    static Integer nearest(Core core, String floor, double x, double y) {
        Integer best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<Integer, Node> e : core.nodes.entrySet()) {
            double d = Math.hypot(e.getValue().x - x, e.getValue().y - y);
            if (e.getValue().floor.equals(floor) && d < bestDistance) {
                best = e.getKey();
                bestDistance = d;
            }
        }
        return best;
    }

    /** The cartesian coordinate of a geographic one, the inverse of point(). */
    static double[] cartesian(Core core, double latitude, double longitude) throws Exception {
        JSONObject b = core.building;
        double r = b.getDouble("rotation");
        double north = Math.toRadians(latitude - b.getDouble("latitude")) * 6378137.0;
        double east = Math.toRadians(longitude - b.getDouble("longitude")) * 6378137.0
                * Math.cos(Math.toRadians(b.getDouble("latitude")));
        double dx = east * Math.cos(r) - north * Math.sin(r), dy = east * Math.sin(r) + north * Math.cos(r);
        return new double[]{dx + b.getDouble("width") / 2, b.getDouble("height") / 2 - dy};
    }

    /**
     * A point with its geographic coordinate: cartesian axes have their origin at the building's
     * top-left corner, x along its width and y down along its height, turned by its rotation.
     */
    static JSONObject point(Core core, String floor, double x, double y) throws Exception {
        JSONObject b = core.building;
        double dx = x - b.getDouble("width") / 2, dy = b.getDouble("height") / 2 - y;
        double r = b.getDouble("rotation");
        double east = dx * Math.cos(r) + dy * Math.sin(r);
        double north = -dx * Math.sin(r) + dy * Math.cos(r);
        double latitude = b.getDouble("latitude") + Math.toDegrees(north / 6378137.0);
        double longitude = b.getDouble("longitude")
                + Math.toDegrees(east / (6378137.0 * Math.cos(Math.toRadians(b.getDouble("latitude")))));
        return new JSONObject()
                .put("floorIdentifier", floor)
                .put("cartesianCoordinate", new JSONObject().put("x", x).put("y", y))
                .put("coordinate", new JSONObject().put("latitude", latitude).put("longitude", longitude));
    }
}
