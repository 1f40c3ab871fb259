#!/usr/bin/env python3
# Stand-in servers for running the app and its SDK on this machine (a stand-in, not the real
# services). One threaded HTTP server on 127.0.0.1, one route table; each service sits under its own
# path prefix. Answers come from the data folder (stubs/server/data) or from what has been sent.
#
#   python3 stubs/server/standin_server.py PORT [--data DIR] [--schema FILE] [--sdk-key KEY]
#
# /tourplatform/  the tour platform (manifest, settings, asset definitions, toursql, asset files, the
#                 kiosk's update), also at /
# /object/...     its TourML routes (the tour data module asks for them from the host root)
# /museum/        the museum API (agenda events)
# /imagematch/    image recognition
# /routing/       the routing API; /graphhopper/ the GraphHopper-style routing of the map
# /continuum/     the visitor collections API, with a plain sign-in page
# /analytics/     statistics collect
# /dashboard/     the indoor-positioning SDK's dashboard API
# /viewer/        the wayfinding viewer page
import argparse
import base64
import hashlib
import heapq
import hmac
import io
import json
import math
import os
import re
import sqlite3
import tempfile
import threading
import time
import uuid
import zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit
from xml.sax.saxutils import escape, quoteattr

HERE = os.path.dirname(os.path.abspath(__file__))
REPO = os.path.normpath(os.path.join(HERE, "..", ".."))
BUNDLED = os.path.join(REPO, "src", "main", "assets", "calvaza-ui")


class HttpError(Exception):
    def __init__(self, status, message=""):
        super().__init__(message)
        self.status = status


class Reply:
    def __init__(self, body=b"", content_type="application/json", status=200, headers=None):
        if isinstance(body, (dict, list)):
            body = json.dumps(body)
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.body, self.content_type, self.status = body, content_type, status
        self.headers = headers or {}


def read_json(*parts):
    with open(os.path.join(CONFIG.data, *parts), encoding="utf-8") as f:
        return json.load(f)


def with_base(value, base):
    """Puts this server's address (as the client reached it) where the data says {base}."""
    return json.loads(json.dumps(value).replace("{base}", base))


def file_reply(path):
    if not os.path.isfile(path):
        raise HttpError(404, "no such file")
    with open(path, "rb") as f:
        data = f.read()
    kind = {".png": "image/png", ".json": "application/json", ".html": "text/html",
            ".mp3": "audio/mpeg", ".wav": "audio/wav", ".xml": "application/xml"}.get(os.path.splitext(path)[1],
                                                                  "application/octet-stream")
    return Reply(data, kind, headers={"X-Checksum-md5": hashlib.md5(data).hexdigest()})


def safe_join(root, rel):
    path = os.path.normpath(os.path.join(root, unquote(rel)))
    if not path.startswith(os.path.normpath(root) + os.sep):
        raise HttpError(404, "outside the data folder")
    return path


def distance_m(a, b):
    lat1, lng1, lat2, lng2 = map(math.radians, (a[0], a[1], b[0], b[1]))
    h = math.sin((lat2 - lat1) / 2) ** 2 + \
        math.cos(lat1) * math.cos(lat2) * math.sin((lng2 - lng1) / 2) ** 2
    return 6371000 * 2 * math.asin(math.sqrt(h))


# ---------------------------------------------------------------------------------------------
# Tour platform stand-in: the manifest, settings, asset definitions and toursql file named by the
# manifest, the asset files, and the TourML tour set and tours, all read from the tour database
# built at start-up from the project's schema and the data folder's rows.
# ---------------------------------------------------------------------------------------------
class TourPlatform:
    def __init__(self):
        self.root = os.path.join(CONFIG.data, "tourplatform")
        self.db_path = os.path.join(CONFIG.state, "toursql.sqlite")
        if os.path.exists(self.db_path):
            os.remove(self.db_path)
        self.build_maps()
        db = sqlite3.connect(self.db_path)
        with open(CONFIG.schema, encoding="utf-8") as f:
            db.executescript(f.read())
        with open(os.path.join(self.root, "toursql-data.sql"), encoding="utf-8") as f:
            db.executescript(f.read())
        # Sizes and checksums are those of the files the platform serves.
        for pid, transformation, path in db.execute("SELECT pid, transformation, path FROM ASSET_FILE").fetchall():
            file = next((f for f in (os.path.join(self.root, path), os.path.join(CONFIG.state, path)) if os.path.isfile(f)), None)
            if file:
                with open(file, "rb") as f:
                    data = f.read()
                db.execute("UPDATE ASSET_FILE SET md5 = ?, size = ? WHERE pid = ? AND transformation = ?",
                           (hashlib.md5(data).hexdigest(), len(data), pid, transformation))
        db.commit()
        db.close()
        self.lock = threading.Lock()

    def build_maps(self):
        """Builds an MBTiles floor map for each floor plan of the data folder (maps/floor-N.png
        gives assets/map-N.mbtiles), its one image on the zoom 19 tile of the building."""
        building = read_json("dashboard", "buildings.json")[0]["location"]
        os.makedirs(os.path.join(CONFIG.state, "assets"), exist_ok=True)
        for name in sorted(os.listdir(os.path.join(CONFIG.data, "dashboard", "maps"))):
            level = re.fullmatch(r"floor-(-?\d+)\.png", name)
            if not level:
                continue
            with open(os.path.join(CONFIG.data, "dashboard", "maps", name), "rb") as f:
                image = f.read()
            path = os.path.join(CONFIG.state, "assets", "map-%s.mbtiles" % level.group(1))
            if os.path.exists(path):
                os.remove(path)
            db = sqlite3.connect(path)
            db.executescript("CREATE TABLE metadata (name TEXT, value TEXT);"
                             "CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB);")
            n = 2 ** 19
            x = int((building["lng"] + 180) / 360 * n)
            y = int((1 - math.asinh(math.tan(math.radians(building["lat"]))) / math.pi) / 2 * n)
            # MBTiles counts rows from the south.
            db.execute("INSERT INTO tiles VALUES (19, ?, ?, ?)", (x, n - 1 - y, image))
            west, east = x / n * 360 - 180, (x + 1) / n * 360 - 180
            north = math.degrees(math.atan(math.sinh(math.pi * (1 - 2 * y / n))))
            south = math.degrees(math.atan(math.sinh(math.pi * (1 - 2 * (y + 1) / n))))
            db.executemany("INSERT INTO metadata VALUES (?, ?)", [
                ("name", "floor %s" % level.group(1)), ("format", "png"), ("minzoom", "19"), ("maxzoom", "19"),
                ("bounds", "%f,%f,%f,%f" % (west, south, east, north))])
            db.commit()
            db.close()

    def find_file(self, path):
        """A file of the data folder, or one built at start-up."""
        for root in (self.root, CONFIG.state, BUNDLED):
            file = safe_join(root, path)
            if os.path.isfile(file):
                return file
        raise HttpError(404, "no such file")

    def query(self, sql, args=()):
        with self.lock:
            db = sqlite3.connect(self.db_path)
            db.row_factory = sqlite3.Row
            try:
                return db.execute(sql, args).fetchall()
            finally:
                db.close()

    def manifest(self, req):
        return Reply(with_base(read_json("tourplatform", "manifest.json"), req.base))

    def settings(self, req):
        # The app's bundled settings, with the data folder's entries over them.
        settings = {}
        bundled = os.path.join(BUNDLED, "settings.json")
        if os.path.isfile(bundled):
            with open(bundled, encoding="utf-8") as f:
                settings = json.load(f)
        settings.update(read_json("tourplatform", "settings.json"))
        return Reply(with_base(settings, req.base))

    def asset_definitions(self, req):
        # The app's bundled definitions (the settings' images), then the tour database's assets.
        with open(os.path.join(BUNDLED, "assets.json"), encoding="utf-8") as f:
            definitions = json.load(f)
        for asset in self.query("SELECT * FROM ASSET"):
            users = [r["pid_src"] for r in self.query(
                "SELECT pid_src FROM RELATION WHERE pid_dest = ?", (asset["pid"],))]
            files = [{"label": f["transformation"], "path": f["path"], "md5": f["md5"],
                      "mimetype": f["mimeType"], "size": f["size"]}
                     for f in self.query("SELECT * FROM ASSET_FILE WHERE pid = ?", (asset["pid"],))]
            definitions.append({"pid": asset["pid"], "language": asset["dc_language"] or "",
                                "use": ", ".join("wznode://" + u for u in users),
                                "synchronise": {"defaultmode": "inventory"}, "files": files})
        return Reply(definitions)

    def toursql(self, req):
        return file_reply(self.db_path)

    def asset_file(self, req, path):
        return file_reply(self.find_file(path))

    def kiosk_file(self, req, path):
        # The kiosk's update description (kiosk/update.json, its package at {base}) and the package.
        if path.endswith(".json"):
            return Reply(with_base(read_json("tourplatform", "kiosk", path), req.base))
        return file_reply(safe_join(os.path.join(self.root, "kiosk"), path))

    def tour_assets(self, pids):
        xml = []
        for pid in pids:
            for f in self.query("SELECT * FROM ASSET_FILE WHERE pid = ? AND transformation = 'original'", (pid,)):
                xml.append('<Asset id=%s><Source format=%s lastModified="%d" md5=%s uri=%s size="%d"/></Asset>' % (
                    quoteattr(pid), quoteattr(f["mimeType"] or ""), int(CONFIG.started), quoteattr(f["md5"] or ""),
                    quoteattr(f["path"]), f["size"] or 0))
        return "".join(xml)

    def related_assets(self, pid):
        return self.query("SELECT pid_dest, relation_name FROM RELATION r JOIN ASSET a ON a.pid = r.pid_dest "
                          "WHERE r.pid_src = ?", (pid,))

    def tour_set(self, req, tour_set_id):
        tours = self.query("SELECT pid, dc_language FROM NODE WHERE type = 'WzNodeScenario'")
        if not tours or tour_set_id != read_json("tourplatform", "manifest.json")["contents"]["pid"]:
            raise HttpError(404, "no such tour set")
        refs = "".join('<TourMLRef id=%s uri=%s lastModified="%d" lang=%s/>' % (
            quoteattr(t["pid"]), quoteattr("/object/asset/%s.xml" % t["pid"].replace(":", "-")),
            int(CONFIG.started), quoteattr(t["dc_language"] or "")) for t in tours)
        assets = self.tour_assets([a["pid_dest"] for t in tours for a in self.related_assets(t["pid"])])
        languages = ",".join(sorted({t["dc_language"] for t in tours if t["dc_language"]}))
        return self.xml_reply('<tourSet languages=%s>%s%s</tourSet>' % (quoteattr(languages), refs, assets))

    def tour(self, req, safe_id):
        rows = self.query("SELECT * FROM NODE WHERE type = 'WzNodeScenario' AND replace(pid, ':', '-') = ?", (safe_id,))
        if not rows:
            raise HttpError(404, "no such tour")
        tour = rows[0]
        lang = tour["dc_language"] or ""
        texts = lambda node: '<Title lang=%s>%s</Title><Description lang=%s>%s</Description>' % (
            quoteattr(lang), escape(node["rte_title"] or node["dc_title"] or ""),
            quoteattr(lang), escape(node["rte_desc"] or node["dc_description"] or ""))
        asset_ids = [a["pid_dest"] for a in self.related_assets(tour["pid"])]
        stops = []
        for poi in self.query("SELECT n.* FROM NODE n JOIN RELATION r ON r.pid_src = n.pid "
                              "WHERE r.pid_dest = ? AND r.relation_name = 'isPartOf'", (tour["pid"],)):
            refs = self.related_assets(poi["pid"])
            asset_ids += [a["pid_dest"] for a in refs]
            stops.append('<Stop id=%s depth="1">%s%s</Stop>' % (quoteattr(poi["pid"]), texts(poi), "".join(
                '<AssetRef id=%s usage=%s lang=%s/>' % (quoteattr(a["pid_dest"]), quoteattr(a["relation_name"]),
                                                         quoteattr(lang)) for a in refs)))
        return self.xml_reply('<tour id=%s languages=%s><TourMetadata>%s</TourMetadata>%s%s</tour>' % (
            quoteattr(tour["pid"]), quoteattr(lang), texts(tour), self.tour_assets(asset_ids), "".join(stops)))

    @staticmethod
    def xml_reply(xml):
        body = ('<?xml version="1.0" encoding="UTF-8"?>' + xml).encode("utf-8")
        return Reply(body, "application/xml", headers={"X-Checksum-md5": hashlib.md5(body).hexdigest()})


# ---------------------------------------------------------------------------------------------
# Museum API stand-in (BuildConfig.DIJON_URL): the agenda events of the data folder, soonest first.
# ---------------------------------------------------------------------------------------------
def agenda(req):
    events = sorted(read_json("museum", "agenda.json"), key=lambda e: e.get("start", ""))
    return Reply({"agenda_events": [{"agenda_event": with_base(e, req.base)} for e in events]})


def museum_file(req, path):
    return file_reply(safe_join(os.path.join(CONFIG.data, "museum"), path))


# ---------------------------------------------------------------------------------------------
# Image recognition stand-in (OkHttpImageMatchManager): the photo is compared with the images of
# the POIs in the tour database, each shrunk to an 8x8 grid of colours; the nearest ones match.
# ---------------------------------------------------------------------------------------------
def thumbnail(data, size=8):
    """The photo (JPEG, PNG, ...) shrunk to size x size cells, as their red, green and blue values."""
    from PIL import Image  # Debian's python3-pil
    with Image.open(io.BytesIO(data)) as image:
        return [c for cell in image.convert("RGB").resize((size, size), Image.BOX).getdata() for c in cell]


def image_match(req):
    photo = base64.b64decode(req.json().get("base64Img") or "")
    if not photo:
        return Reply({"status": 0, "message": "no image"})
    try:
        wanted = thumbnail(photo)
    except (OSError, ValueError):
        wanted = None
    platform = SERVICES["tourplatform"]
    scores = {}
    # A node that is a version of another ('hasVersion') is that POI: the app looks up the other one's number
    # and loads the version in the visitor's language itself.
    for row in platform.query("SELECT COALESCE(v.pid_dest, r.pid_src) AS poi, f.path FROM RELATION r "
                              "JOIN ASSET_FILE f ON f.pid = r.pid_dest JOIN NODE n ON n.pid = r.pid_src "
                              "LEFT JOIN RELATION v ON v.pid_src = n.pid AND v.relation_name = 'hasVersion' "
                              "WHERE n.type = 'WzNode' AND f.transformation = 'original' AND f.mimeType = 'image/png'"):
        with open(os.path.join(platform.root, row["path"]), "rb") as f:
            reference = f.read()
        if wanted is None:
            # A photo this decoder can't read matches only a reference image with the same bytes.
            score = 1.0 if reference == photo else 0.0
        else:
            cells = thumbnail(reference)
            score = 1 - sum(abs(a - b) for a, b in zip(wanted, cells)) / (255.0 * len(cells))
        # The app prefixes the returned number again with wzobj:scenode_ or wzobj:poi_.
        poi = re.sub(r"^wzobj:(scenode|poi)_", "", row["poi"])
        scores[poi] = max(score, scores.get(poi, 0))
    matches = sorted(({"poi": p, "score": round(s, 3)} for p, s in scores.items() if s >= CONFIG.match_threshold),
                     key=lambda m: -m["score"])
    return Reply({"status": 1 if len(matches) == 1 else 2, "data": {"pois": matches}})


# ---------------------------------------------------------------------------------------------
# Routing stand-in (OkHttpRouteManager's API, and the GraphHopper-style requests of the map's road
# manager): the shortest path (Dijkstra) on the data folder's path graph, between the nodes nearest
# to the two points.
# ---------------------------------------------------------------------------------------------
class Graph:
    def __init__(self):
        graph = read_json("graph.json")
        self.nodes = {n["id"]: n for n in graph["nodes"]}
        self.links = {n: [] for n in self.nodes}
        for a, b in graph["links"]:
            cost = self.cost(a, b)
            self.links[a].append((b, cost))
            self.links[b].append((a, cost))

    def cost(self, a, b):
        na, nb = self.nodes[a], self.nodes[b]
        # A change of floor (stairs or lift) counts as 10 metres.
        return distance_m((na["lat"], na["lng"]), (nb["lat"], nb["lng"])) + 10 * abs(na["level"] - nb["level"])

    def nearest(self, lat, lng, level=None):
        candidates = [n for n in self.nodes.values() if level is None or n["level"] == level] or list(self.nodes.values())
        return min(candidates, key=lambda n: distance_m((lat, lng), (n["lat"], n["lng"])))["id"]

    def shortest(self, start, end):
        best, previous, queue = {start: 0.0}, {}, [(0.0, start)]
        while queue:
            cost, node = heapq.heappop(queue)
            if node == end:
                break
            if cost > best[node]:
                continue
            for following, step in self.links[node]:
                if cost + step < best.get(following, math.inf):
                    best[following], previous[following] = cost + step, node
                    heapq.heappush(queue, (cost + step, following))
        if end not in best:
            return None
        path = [end]
        while path[-1] != start:
            path.append(previous[path[-1]])
        return [self.nodes[n] for n in reversed(path)]


WALKING_SPEED = 1.2  # metres a second


def length_m(points):
    return sum(distance_m((a["lat"], a["lng"]), (b["lat"], b["lng"])) for a, b in zip(points, points[1:]))


def route(req):
    q = req.query
    try:
        start = (float(q["startLat"]), float(q["startLng"]), int(float(q["startLevel"])))
        end = (float(q["endLat"]), float(q["endLng"]), int(float(q["endLevel"])))
    except (KeyError, ValueError):
        return Reply({"status": 0, "message": "startLat, startLng, startLevel, endLat, endLng and endLevel are needed"})
    graph = SERVICES["graph"]
    path = graph.shortest(graph.nearest(*start), graph.nearest(*end))
    if path is None:
        return Reply({"status": 0, "message": "no path between these points"})
    points = [{"lat": start[0], "lng": start[1], "level": start[2]}] + path + \
             [{"lat": end[0], "lng": end[1], "level": end[2]}]
    levels, run = {}, []
    for point in points:
        if run and point["level"] != run[-1]["level"]:
            levels.setdefault(str(run[0]["level"]), []).append(run)
            run = []
        run.append(point)
    levels.setdefault(str(run[0]["level"]), []).append(run)
    data = {"levels": {}}
    for floor, runs in levels.items():
        data["levels"][floor] = [{"distance": length_m(r), "time": length_m(r) / WALKING_SPEED,
                                  "start": {"lat": r[0]["lat"], "lng": r[0]["lng"]},
                                  "end": {"lat": r[-1]["lat"], "lng": r[-1]["lng"]},
                                  "points": [{"lat": p["lat"], "lng": p["lng"]} for p in r]} for r in runs]
    data["distance"] = sum(r["distance"] for runs in data["levels"].values() for r in runs)
    data["time"] = data["distance"] / WALKING_SPEED
    return Reply({"status": 1, "data": data})


def encode_polyline(points):
    out, last = [], (0, 0)
    for p in points:
        now = (round(p[0] * 1e5), round(p[1] * 1e5))
        for value in (now[0] - last[0], now[1] - last[1]):
            value = ~(value << 1) if value < 0 else value << 1
            while value >= 0x20:
                out.append(chr((0x20 | (value & 0x1f)) + 63))
                value >>= 5
            out.append(chr(value + 63))
        last = now
    return "".join(out)


def graphhopper_route(req):
    points = [tuple(float(v) for v in p.split(",")) for p in req.query_all.get("point", [])]
    if len(points) < 2:
        return Reply({"message": "two points are needed"}, status=400)
    graph = SERVICES["graph"]
    path = graph.shortest(graph.nearest(*points[0]), graph.nearest(*points[-1]))
    if path is None:
        return Reply({"message": "Connection between locations not found"}, status=400)
    line = [points[0]] + [(n["lat"], n["lng"]) for n in path] + [points[-1]]
    metres = sum(distance_m(a, b) for a, b in zip(line, line[1:]))
    millis = int(metres / WALKING_SPEED * 1000)
    lats, lngs = [p[0] for p in line], [p[1] for p in line]
    return Reply({"paths": [{
        "distance": metres, "time": millis, "points_encoded": True, "points": encode_polyline(line),
        "bbox": [min(lngs), min(lats), max(lngs), max(lats)],
        "instructions": [
            {"text": "Continue", "sign": 0, "interval": [0, len(line) - 1], "distance": metres, "time": millis},
            {"text": "Arrive at destination", "sign": 4, "interval": [len(line) - 1, len(line) - 1],
             "distance": 0, "time": 0}]}]})


# ---------------------------------------------------------------------------------------------
# Continuum stand-in: the visitor's collections, items and media contributions, and the token
# refresh. It keeps what it is sent in a file of the temp folder. Its sign-in is a plain stand-in:
# an e-mail of the data folder's visitor accounts (continuum/visitors.json, each password kept as
# a salted PBKDF2-SHA256 hash) with its password gets a token pair; any other is refused (401).
# ---------------------------------------------------------------------------------------------
class Continuum:
    def __init__(self):
        self.file = os.path.join(CONFIG.state, "continuum.json")
        self.media = os.path.join(CONFIG.state, "continuum-media")
        os.makedirs(self.media, exist_ok=True)
        self.state = {"users": {}, "tokens": {}, "refresh": {}}
        if os.path.exists(self.file):
            with open(self.file, encoding="utf-8") as f:
                self.state = json.load(f)
        self.lock = threading.Lock()

    def save(self):
        with open(self.file, "w", encoding="utf-8") as f:
            json.dump(self.state, f)

    def issue(self, user):
        token, refresh = uuid.uuid4().hex, uuid.uuid4().hex
        self.state["tokens"][token], self.state["refresh"][refresh] = user, user
        self.state["users"].setdefault(user, [])
        self.save()
        return {"token": token, "refresh_token": refresh}

    def user(self, req):
        token = re.sub(r"^(Bearer|Token)\s+", "", req.headers.get("Authorization", ""), flags=re.I)
        user = self.state["tokens"].get(token)
        if user is None:
            raise HttpError(401, "unknown token")
        return self.state["users"][user]

    def login_page(self, req):
        with open(os.path.join(CONFIG.data, "continuum", "login.html"), encoding="utf-8") as f:
            return Reply(f.read(), "text/html")

    def login(self, req):
        form = req.form()
        if not form.get("email") or not form.get("password"):
            raise HttpError(400, "email and password are needed")
        account = read_json("continuum", "visitors.json").get(form["email"])
        if account is None or not hmac.compare_digest(account["hash"], hashlib.pbkdf2_hmac(
                "sha256", form["password"].encode(), bytes.fromhex(account["salt"]), account["rounds"]).hex()):
            raise HttpError(401, "wrong e-mail or password")
        with self.lock:
            return Reply(self.issue(form["email"]))

    def refresh_token(self, req):
        with self.lock:
            user = self.state["refresh"].pop(req.json().get("refresh_token", ""), None)
            if user is None:
                raise HttpError(401, "unknown refresh token")
            return Reply(self.issue(user))

    def collections(self, req):
        with self.lock:
            return Reply(self.user(req))

    def find(self, collections, collection_id):
        for collection in collections:
            if collection["idCollection"] == collection_id:
                return collection
        raise HttpError(404, "no such collection")

    def put_collection(self, req):
        body = req.json()
        with self.lock:
            collections = self.user(req)
            if "calvazaObjects" in body:
                collection = self.find(collections, body.get("idCollection"))
                for item in body["calvazaObjects"]:
                    if all(o["pid"] != item.get("pid") for o in collection["calvazaObjects"]):
                        collection["calvazaObjects"].append({"idCalvazaObject": uuid.uuid4().hex, "pid": item.get("pid"),
                                                             "creationDate": item.get("creationDate")})
            else:
                collection = {"idCollection": uuid.uuid4().hex, "name": body.get("name", ""),
                              "description": body.get("description", ""), "tag": body.get("tag"),
                              "creationDate": body.get("creationDate"), "calvazaObjects": [], "contributions": []}
                collections.append(collection)
            self.save()
            return Reply(collection)

    def delete_collection(self, req, collection_id):
        with self.lock:
            collections = self.user(req)
            collections.remove(self.find(collections, collection_id))
            self.save()
        return Reply(b"", status=204)

    def delete_object(self, req, collection_id, object_id):
        with self.lock:
            collection = self.find(self.user(req), collection_id)
            collection["calvazaObjects"] = [o for o in collection["calvazaObjects"]
                                            if object_id not in (o["idCalvazaObject"], o["pid"])]
            self.save()
        return Reply(b"", status=204)

    def add_contribution(self, req, collection_id):
        parts = req.multipart()
        media = parts.get("media") or next((p for p in parts.values() if p["filename"]), None)
        if media is None:
            raise HttpError(400, "no media part")
        with self.lock:
            collection = self.find(self.user(req), collection_id)
            name = uuid.uuid4().hex
            with open(os.path.join(self.media, name), "wb") as f:
                f.write(media["data"])
            creation, mime_type = (self.part_value(parts, n) for n in ("creationDate", "mimeType"))
            contribution = {"idContribution": name, "mediaUrl": req.base + "continuum/media/" + name,
                            "mimeType": mime_type or media["type"],
                            "creationDate": creation if isinstance(creation, int) else None}
            collection["contributions"].append(contribution)
            self.save()
            return Reply(contribution)

    @staticmethod
    def part_value(parts, name):
        # The app's client writes the parts as JSON (a number, or a string in quotes).
        text = parts.get(name, {}).get("data", b"").decode("utf-8")
        try:
            return json.loads(text)
        except ValueError:
            return text or None

    def delete_contribution(self, req, collection_id, contribution_id):
        with self.lock:
            collection = self.find(self.user(req), collection_id)
            collection["contributions"] = [c for c in collection["contributions"] if c["idContribution"] != contribution_id]
            self.save()
        return Reply(b"", status=204)

    def media_file(self, req, name):
        return file_reply(safe_join(self.media, name))


# ---------------------------------------------------------------------------------------------
# Statistics collect stand-in: accepts the batches of CSV event lines and appends them to a file
# of the temp folder.
# ---------------------------------------------------------------------------------------------
COLLECT_LOCK = threading.Lock()


def collect(req):
    lines = [line for line in req.body.decode("utf-8").splitlines() if line.strip()]
    with COLLECT_LOCK, open(os.path.join(CONFIG.state, "collected-events.csv"), "a", encoding="utf-8") as f:
        f.writelines(line + "\n" for line in lines)
    return Reply({"received": len(lines)})


# ---------------------------------------------------------------------------------------------
# Dashboard API stand-in (the SDK's ApiEndpoints.ROOT): a plain sign-in that issues a JWT for the
# configured API key and refuses any other, then the buildings, floors, POIs, categories, paths,
# geofences, events, configurations and realtime metadata of the data folder, the positioning model
# and the tiles of each building (zips built at start-up from its emitters and floor maps), and the
# calibrations, positions, scans, event occurrences and their actions it is sent.
# ---------------------------------------------------------------------------------------------
class Dashboard:
    def __init__(self):
        self.uploads = {"calibrations": [], "calibration_documents": [], "scans": [], "positions": [], "crowdsourced": [], "sim_files": []}
        # The last body sent to each path, such as a building's rail width.
        self.documents = {}
        self.occurrences, self.signed_out = [], set()
        self.lock = threading.Lock()
        self.build_zips()

    def build_zips(self):
        """For each building, models/{id}.zip: the positioning engine's model, floorInfo.txt ("floor
        id:name" lines) and one file per floor named by its id, with an "emitter,x,y" line for each
        emitter of emitters.json on it; and tiles/{id}.zip: one tile set per floor (its id) whose
        zoom 0 tile 0/0/0.png is the floor's map."""
        self.zips = os.path.join(CONFIG.state, "dashboard")
        emitters = read_json("dashboard", "emitters.json")
        self.model_time = time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime(
            os.path.getmtime(os.path.join(CONFIG.data, "dashboard", "emitters.json"))))
        for kind in ("models", "tiles"):
            os.makedirs(os.path.join(self.zips, kind), exist_ok=True)
        for building in read_json("dashboard", "buildings.json"):
            floors = building.get("floors", [])
            with zipfile.ZipFile(os.path.join(self.zips, "models", building["id"] + ".zip"), "w") as z:
                z.writestr("floorInfo.txt", "".join("%s:%s\n" % (f["id"], f["name"]) for f in floors))
                for f in floors:
                    z.writestr(f["id"], "".join("%s,%s,%s\n" % (e["emitter"], e["x"], e["y"]) for e in emitters
                                                if e["building_id"] == building["id"] and e["floor_id"] == f["id"]))
            with zipfile.ZipFile(os.path.join(self.zips, "tiles", building["id"] + ".zip"), "w") as z:
                for f in floors:
                    z.write(safe_join(os.path.join(CONFIG.data, "dashboard", "maps"),
                                      f["maps"]["map_url"].rpartition("/")[2]), f["id"] + "/0/0/0.png")

    @staticmethod
    def b64(data):
        return base64.urlsafe_b64encode(data).rstrip(b"=").decode()

    def sign(self, payload):
        header = self.b64(b'{"alg":"HS256","typ":"JWT"}')
        # The SDK reads the payload with the plain Base64 alphabet: a serial keeps '-' and '_' out.
        for serial in range(1000):
            body = self.b64(json.dumps(dict(payload, jti=serial)).encode())
            if "-" not in body and "_" not in body:
                break
        mac = hmac.new(CONFIG.sdk_key.encode(), (header + "." + body).encode(), hashlib.sha256).digest()
        return header + "." + body + "." + self.b64(mac)

    def access_token(self, req):
        key, email = req.headers.get("X-API-KEY"), req.headers.get("X-API-EMAIL", "")
        basic = req.headers.get("Authorization", "")
        if basic.startswith("Basic "):
            email, _, key = base64.b64decode(basic[6:]).decode().partition(":")
        if not CONFIG.sdk_key or not key or not hmac.compare_digest(key, CONFIG.sdk_key):
            raise HttpError(401, "unknown API key")
        now = int(time.time())
        organization = read_json("dashboard", "organization.json")
        return Reply({"access_token": self.sign({"sub": email, "email": email, "iat": now, "exp": now + 3600,
                                                 "organization_uuid": organization["id"], "sid": uuid.uuid4().hex})})

    def check(self, req):
        token = req.headers.get("Authorization", "")[len("Bearer "):]
        parts = token.split(".")
        if len(parts) != 3 or not CONFIG.sdk_key:
            raise HttpError(401, "no access token")
        mac = hmac.new(CONFIG.sdk_key.encode(), (parts[0] + "." + parts[1]).encode(), hashlib.sha256).digest()
        if not hmac.compare_digest(self.b64(mac), parts[2]):
            raise HttpError(401, "not a token of this server")
        if token in self.signed_out:
            raise HttpError(401, "signed out")
        return token

    def data(self, req, name):
        self.check(req)
        return with_base(read_json("dashboard", name + ".json"), req.base)

    def buildings_with_models(self, req):
        # Each building with its positioning model, dated by the emitters file.
        return [dict(b, server_url="models/%s.zip" % b["id"], calibration_model={
            "id": b["id"], "updated_at": self.model_time, "download": "%sdashboard/models/%s.zip" % (req.base, b["id"])})
            for b in self.data(req, "buildings")]

    def buildings(self, req):
        return Reply(self.buildings_with_models(req))

    def building(self, req, building_id):
        for building in self.buildings_with_models(req):
            if building["id"] == building_id:
                return building
        raise HttpError(404, "no such building")

    def zip_file(self, req, kind, building_id):
        self.check(req)
        return file_reply(safe_join(os.path.join(self.zips, kind), building_id + ".zip"))

    def model_aps(self, req):
        """The emitters of each building's model, by sensor, under their decimal keys."""
        emitters = self.data(req, "emitters")
        return Reply([{"building_id": b["id"], "sensors": {sensor: {"aps": {
            str(int(e["emitter"].replace(":", ""), 16) if ":" in e["emitter"] else int(e["emitter"])):
                {"floor_id": e["floor_id"], "x": e["x"], "y": e["y"]}
            for e in emitters if e["building_id"] == b["id"] and e["sensor"] == sensor}} for sensor in ("ble", "wifi")}}
            for b in self.data(req, "buildings")])

    def building_reply(self, req, building_id):
        # With the map data of the building: its POIs, events and geofences.
        building = self.building(req, building_id)
        pois = [p for p in self.data(req, "pois") if p.get("project_id") == building_id]
        return Reply(dict(building, indoor_pois=[p for p in pois if p["position"].get("floor_id")],
                          outdoor_pois=[p for p in pois if not p["position"].get("floor_id")],
                          events=[e for e in self.data(req, "events") if e.get("project_id") == building_id],
                          geofences=[g for g in self.data(req, "geofences") if g.get("building_id") == building_id]))

    def floors(self, req, building_id):
        return Reply(self.building(req, building_id).get("floors", []))

    def pois(self, req, building_id=None, exterior=None):
        pois = [p for p in self.data(req, "pois") if building_id in (None, p.get("project_id"))]
        return Reply([p for p in pois if exterior is None or (not p["position"].get("floor_id")) == exterior])

    def categories(self, req):
        return Reply(self.data(req, "poi_categories"))

    def paths(self, req, building_id):
        graph = read_json("graph.json")
        floors = {f["level"]: f["id"] for f in self.building(req, building_id).get("floors", [])}
        return Reply({"nodes": [dict(n, floor_id=floors.get(n["level"])) for n in graph["nodes"]],
                      "links": [{"source": a, "target": b} for a, b in graph["links"]]})

    def geofences(self, req):
        building_id = req.query.get("building_id")
        return Reply({"data": [g for g in self.data(req, "geofences") if building_id in (None, g.get("building_id"))]})

    def events(self, req, building_id):
        return Reply([e for e in self.data(req, "events") if e.get("project_id") == building_id])

    def occurrences(self, req, event_id):
        for event in self.data(req, "events"):
            if event["id"] == event_id:
                return Reply(event.get("occurrences", []))
        raise HttpError(404, "no such event")

    def add_occurrence(self, req, event_id):
        """An occurrence of a known event for the device sent, with a new integer id."""
        if event_id not in [e["id"] for e in self.data(req, "events")]:
            raise HttpError(404, "no such event")
        with self.lock:
            occurrence = {"id": len(self.occurrences) + 1, "event_id": int(event_id), "clicked_at": None, "converted_at": None,
                          "encoded_macaddr": req.json().get("occurrence", {}).get("encoded_macaddr")}
            self.occurrences.append(occurrence)
        return Reply(occurrence, status=201)

    def occurrence_action(self, req, occurrence_id, action):
        """Records the click or conversion time sent (now when none is), as the occurrence's."""
        self.check(req)
        sent = req.json().get("occurrence", {})
        when = sent.get("clicked_at" if action == "click" else "conversion_at") or \
            time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime())
        with self.lock:
            occurrence = next((o for o in self.occurrences if str(o["id"]) == occurrence_id), None)
            if occurrence is None:
                raise HttpError(404, "no such occurrence")
            occurrence["clicked_at" if action == "click" else "converted_at"] = when
            return Reply(occurrence)

    def organization(self, req, organization_id):
        organization = self.data(req, "organization")
        if organization["id"] != organization_id:
            raise HttpError(404, "no such organization")
        return Reply(organization)

    def configurations(self, req):
        return Reply(self.data(req, "configurations"))

    def realtime_metadata(self, req):
        return Reply(self.data(req, "realtime"))

    def realtime_building(self, req, building_id):
        """The last indoor position that each device uploaded in the building, as a feature collection."""
        self.check(req)
        last = {}
        with self.lock:
            for upload in self.uploads["positions"]:
                body = upload["body"] if isinstance(upload["body"], dict) else {}
                for p in body.get("indoor_position", []):
                    if str(p.get("building_id")) == building_id:
                        last[p["device_id"]] = p
        return Reply({"features": [{
            "id": str(p["device_id"]),
            "geometry": {"coordinates": [p["lat"], p["lng"]]},
            "properties": {"time": time.strftime("%Y-%m-%dT%H:%M:%S", time.gmtime(p["timestamp"] / 1000))
                           + ".%03d" % (p["timestamp"] % 1000),
                           "floor_id": str(p.get("level_id", "")), "yaw": math.radians(p.get("yaw", 0)),
                           "local_coordinates": [p.get("x", 0), p.get("y", 0)]}} for p in last.values()]})

    def keep(self, req, kind, *path):
        self.check(req)
        with self.lock:
            entry = {"id": uuid.uuid4().hex, "path": list(path), "query": req.query, "received": int(time.time())}
            entry["body"] = req.json() if req.body.strip().startswith((b"{", b"[")) else base64.b64encode(req.body).decode()
            self.uploads[kind].append(entry)
            self.documents[urlsplit(req.path).path] = entry["body"]
        return Reply({"id": entry["id"]}, status=201)

    def calibrations(self, req):
        self.check(req)
        building_id = req.query.get("building_id")
        with self.lock:
            return Reply([c for c in self.uploads["calibrations"] if building_id in (None, c["buildingId"])])

    def upload_calibrations(self, req):
        """One calibration for each .calib file of a floor's upload, not used until marked."""
        self.check(req)
        fields, now = req.multipart(), time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime())
        building_id, floor_id = (fields[k]["data"].decode() for k in ("building_id", "floor_id"))
        with self.lock:
            for name in re.findall(rb'filename="([^"]*)"', req.body):
                self.uploads["calibrations"].append({
                    "calibrationId": str(len(self.uploads["calibrations"]) + 1), "name": name.decode().rsplit(".calib", 1)[0],
                    "floorId": floor_id, "buildingId": building_id, "state": "NOT_USED",
                    "creationDate": now, "modificationDate": now})
        return Reply({}, status=201)

    def mark_calibrations(self, req):
        """The building's calibrations in the list sent are used, the others not."""
        self.check(req)
        body, now = req.json(), time.strftime("%Y-%m-%dT%H:%M:%S.000Z", time.gmtime())
        with self.lock:
            for c in self.uploads["calibrations"]:
                if c["buildingId"] == str(body["building_id"]):
                    c["state"], c["modificationDate"] = "USED" if c["calibrationId"] in body["marked"] else "NOT_USED", now
        return Reply({})

    def delete_calibrations(self, req):
        self.check(req)
        body = req.json()
        with self.lock:
            self.uploads["calibrations"] = [c for c in self.uploads["calibrations"] if not (
                c["buildingId"] == str(body["building_id"]) and c["calibrationId"] in body["calibration_ids"])]
        return Reply({})

    def scans(self, req, kind=None):
        self.check(req)
        floor_id, kind = req.query.get("floor_id"), kind or req.query.get("type")
        return Reply([s for s in self.uploads["scans"] if s["query"].get("floor_id") == floor_id
                      and kind in (None, s["query"].get("type"), *s["path"])])

    def document(self, req, *path):
        self.check(req)
        with self.lock:
            if urlsplit(req.path).path not in self.documents:
                raise HttpError(404, "nothing sent here yet")
            return Reply(self.documents[urlsplit(req.path).path])

    def sign_out(self, req):
        # The token is refused from now on.
        self.signed_out.add(self.check(req))
        return Reply({})

    def floor_map(self, req, path):
        return file_reply(safe_join(os.path.join(CONFIG.data, "dashboard", "maps"), path))


# ---------------------------------------------------------------------------------------------
# Wayfinding viewer stand-in: the page the SDK's MapView loads, showing the building's floors.
# ---------------------------------------------------------------------------------------------
def viewer(req, remote_id=None):
    buildings = with_base(read_json("dashboard", "buildings.json"), req.base)
    wanted = req.query.get("buildingid")
    building = next((b for b in buildings if wanted in (None, b["id"])), None)
    if building is None:
        raise HttpError(404, "no such building")
    floors = "".join('<figure><img src=%s alt=""><figcaption>%s</figcaption></figure>' % (
        quoteattr(f.get("maps", {}).get("map_url", "")), escape(f.get("name", ""))) for f in building.get("floors", []))
    with open(os.path.join(CONFIG.data, "viewer.html"), encoding="utf-8") as f:
        page = f.read()
    return Reply(page.replace("{title}", escape(building.get("name", ""))).replace("{floors}", floors)
                 .replace("{building}", json.dumps(building["id"])), "text/html")


# ---------------------------------------------------------------------------------------------
# The route table: method, path pattern (after the service prefix), handler.
# ---------------------------------------------------------------------------------------------
def routes():
    tp, cont, dash = SERVICES["tourplatform"], SERVICES["continuum"], SERVICES["dashboard"]
    api = "/dashboard/api/v1/"
    table = [
        ("GET", "(?:/tourplatform)?/manifest(?:\\.staging)?\\.json", tp.manifest),
        ("GET", "(?:/tourplatform)?/settings\\.json", tp.settings),
        ("GET", "(?:/tourplatform)?/assets\\.json", tp.asset_definitions),
        ("GET", "(?:/tourplatform)?/toursql\\.sqlite", tp.toursql),
        ("GET", "(?:/tourplatform)?/object/asset/([^/]+)\\.xml", tp.tour),
        ("GET", "(?:/tourplatform)?/object/([^/]+)/tourset", tp.tour_set),
        ("GET", "(?:/tourplatform)?/((?:settings-)?assets/.+)", tp.asset_file),
        ("GET", "(?:/tourplatform)?/kiosk/(.+)", tp.kiosk_file),
        ("GET", "/museum/mba_agenda", agenda),
        ("GET", "/museum/(images/.+)", museum_file),
        ("POST", "/imagematch/search", image_match),
        ("GET", "/routing/route", route),
        ("GET", "/graphhopper/api/1/route", graphhopper_route),
        ("GET", "/continuum/login", cont.login_page),
        ("POST", "/continuum/login", cont.login),
        ("PUT", "/continuum/token/refresh", cont.refresh_token),
        ("GET", "/continuum/visitor/collection", cont.collections),
        ("PUT", "/continuum/visitor/collection", cont.put_collection),
        ("DELETE", "/continuum/visitor/collection/([^/]+)", cont.delete_collection),
        ("POST", "/continuum/visitor/collection/([^/]+)/contribution/media", cont.add_contribution),
        ("DELETE", "/continuum/visitor/collection/([^/]+)/contribution/([^/]+)", cont.delete_contribution),
        ("DELETE", "/continuum/visitor/collection/([^/]+)/wzobject/([^/]+)", cont.delete_object),
        ("GET", "/continuum/media/([^/]+)", cont.media_file),
        ("POST", "/analytics/rest/collect", collect),
        ("POST", api + "auth/access_tokens", dash.access_token),
        ("GET", api + "sign_out", dash.sign_out),
        ("GET", api + "auth/organizations/([^/]+)", dash.organization),
        ("GET", api + "buildings", dash.buildings),
        ("GET", api + "buildings/([^/]+)", dash.building_reply),
        ("GET", api + "buildings/([^/]+)/floors", dash.floors),
        ("GET", api + "buildings/([^/]+)/pois", lambda req, b: dash.pois(req, b, False)),
        ("GET", api + "buildings/([^/]+)/exterior_pois", lambda req, b: dash.pois(req, b, True)),
        ("GET", api + "pois", dash.pois),
        ("GET", api + "poi_categories", dash.categories),
        ("GET", api + "buildings/([^/]+)/paths", dash.paths),
        ("GET", api + "geofences/search", dash.geofences),
        ("GET", api + "buildings/([^/]+)/events", dash.events),
        ("GET", api + "events/([^/]+)/occurrences", dash.occurrences),
        ("POST", api + "events/([^/]+)/occurrences", dash.add_occurrence),
        ("PUT", api + "occurrences/([^/]+)/(click|conversion)", dash.occurrence_action),
        ("GET", api + "configurations", dash.configurations),
        ("GET", api + "realtime/metadata", dash.realtime_metadata),
        ("GET", api + "realtime/building/([^/]+)", dash.realtime_building),
        ("POST", api + "realtime/positions", lambda req: dash.keep(req, "positions")),
        ("POST", api + "realtime/crowdsourced-scans", lambda req: dash.keep(req, "crowdsourced")),
        ("GET", api + "calibrations", dash.calibrations),
        ("POST", api + "calibrations", dash.upload_calibrations),
        ("PATCH", api + "calibrations", dash.mark_calibrations),
        ("POST", api + "calibrations/delete_calibrations", dash.delete_calibrations),
        ("GET", api + "calibrations/scans(?:/(wifi|ble))?", dash.scans),
        ("POST", api + "calibrations/scans(?:/(wifi|ble))?", lambda req, kind=None: dash.keep(req, "scans", kind or "")),
        ("GET", api + "calibrations/(rail_width|building|floor)/(.+)", dash.document),
        ("POST|PATCH|PUT", api + "calibrations(?:/.*)?", lambda req: dash.keep(req, "calibration_documents")),
        ("POST", api + "buildings/([^/]+)/sim_files", lambda req, b: dash.keep(req, "sim_files", b)),
        ("GET", api + "model", dash.model_aps),
        ("GET", "/dashboard/models/([^/]+)\\.zip", lambda req, b: dash.zip_file(req, "models", b)),
        ("GET", "/dashboard/uploads/tiles/buildings/([^/]+)\\.zip", lambda req, b: dash.zip_file(req, "tiles", b)),
        ("GET", "/dashboard/maps/(.+)", dash.floor_map),
        ("GET", "/viewer(?:/id/([^/]+))?/?", viewer),
    ]
    return [(re.compile(method), re.compile(pattern + "$"), handler) for method, pattern, handler in table]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def handle_any(self):
        url = urlsplit(self.path)
        self.query_all = parse_qs(url.query)
        self.query = {k: v[0] for k, v in self.query_all.items()}
        self.base = "http://%s/" % (self.headers.get("Host") or "127.0.0.1:%d" % CONFIG.port)
        self.body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        method = "GET" if self.command == "HEAD" else self.command
        try:
            for method_pattern, pattern, handler in ROUTES:
                match = pattern.match(url.path)
                if match and method_pattern.fullmatch(method):
                    reply = handler(self, *[g for g in match.groups() if g is not None])
                    break
            else:
                raise HttpError(404, "no route for %s %s" % (self.command, url.path))
        except HttpError as e:
            reply = Reply({"status": 0, "message": str(e)}, status=e.status)
        except (ValueError, KeyError) as e:
            reply = Reply({"status": 0, "message": "bad request: %s" % e}, status=400)
        self.send_response(reply.status)
        self.send_header("Content-Type", reply.content_type)
        self.send_header("Content-Length", str(len(reply.body)))
        for name, value in reply.headers.items():
            self.send_header(name, value)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(reply.body)

    do_GET = do_HEAD = do_POST = do_PUT = do_PATCH = do_DELETE = handle_any

    def json(self):
        return json.loads(self.body or b"{}")

    def form(self):
        if "json" in self.headers.get("Content-Type", ""):
            return self.json()
        return {k: v[0] for k, v in parse_qs(self.body.decode("utf-8")).items()}

    def multipart(self):
        boundary = re.search(r'boundary="?([^";]+)', self.headers.get("Content-Type", ""))
        if not boundary:
            raise HttpError(400, "not multipart")
        parts = {}
        for chunk in self.body.split(b"--" + boundary.group(1).encode())[1:-1]:
            head, _, data = chunk[2:-2].partition(b"\r\n\r\n")
            head = head.decode("utf-8", "replace")
            name = re.search(r'name="([^"]*)"', head)
            filename = re.search(r'filename="([^"]*)"', head)
            kind = re.search(r"Content-Type:\s*(\S+)", head, re.I)
            parts[name.group(1) if name else ""] = {"data": data, "filename": filename and filename.group(1),
                                                    "type": kind.group(1) if kind else "application/octet-stream"}
        return parts

    def log_message(self, fmt, *args):
        print("%s %s" % (self.address_string(), fmt % args), flush=True)


def main():
    global CONFIG, SERVICES, ROUTES
    parser = argparse.ArgumentParser(description="Stand-in servers for running the app here.")
    parser.add_argument("port", type=int)
    parser.add_argument("--data", default=os.path.join(HERE, "data"))
    parser.add_argument("--schema", default=os.path.join(REPO, "src", "main", "sql", "toursql.sql"),
                        help="the project's toursql schema")
    parser.add_argument("--sdk-key", default=os.environ.get("STANDIN_SDK_KEY", ""),
                        help="the one API key the dashboard signs in (default: $STANDIN_SDK_KEY)")
    parser.add_argument("--match-threshold", type=float, default=0.85)
    CONFIG = parser.parse_args()
    if not os.path.isfile(CONFIG.schema):
        parser.error("no toursql schema at %s (give it with --schema)" % CONFIG.schema)
    CONFIG.started = time.time()
    CONFIG.state = os.path.join(tempfile.gettempdir(), "standin-server-%d" % CONFIG.port)
    os.makedirs(CONFIG.state, exist_ok=True)
    SERVICES = {"tourplatform": TourPlatform(), "graph": Graph(), "continuum": Continuum(), "dashboard": Dashboard()}
    ROUTES = routes()
    server = ThreadingHTTPServer(("127.0.0.1", CONFIG.port), Handler)
    print("stand-in servers on http://127.0.0.1:%d/ (state in %s)" % (CONFIG.port, CONFIG.state), flush=True)
    server.serve_forever()


CONFIG = SERVICES = ROUTES = None

if __name__ == "__main__":
    main()
