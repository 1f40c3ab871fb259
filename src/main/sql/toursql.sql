-- Schema of the tour database (toursql.sqlite), as the tour data module and the app query it.
-- tools/toursql.py builds the bundled src/main/assets/calvaza-ui/toursql.sqlite from this file.

-- Nodes: tours (type 'WzNodeScenario') and points of interest (type 'WzNode'), with their Dublin
-- Core texts and the rich-text ones that take precedence when not empty.
CREATE TABLE NODE (pid TEXT PRIMARY KEY, type TEXT, dc_type TEXT, dc_format TEXT, dc_date TEXT,
    dc_language TEXT, dc_title TEXT, dc_subject TEXT, dc_description TEXT, dc_spatial TEXT,
    rte_title TEXT, rte_subject TEXT, rte_desc TEXT, aspects TEXT, tags TEXT);

-- Assets and their files, one row per transformation ('original', 'default', 'mp4', ...).
CREATE TABLE ASSET (pid TEXT PRIMARY KEY, dc_title TEXT, dc_subject TEXT, dc_description TEXT,
    dc_language TEXT);
CREATE TABLE ASSET_FILE (pid TEXT NOT NULL, transformation TEXT NOT NULL, mimeType TEXT, md5 TEXT,
    path TEXT, size INTEGER NOT NULL DEFAULT 0, metadata TEXT, uri TEXT);

-- Relations between nodes (a point of interest 'isPartOf' its tour or its parent point of
-- interest) and from a node to its assets, named after the asset's usage.
CREATE TABLE RELATION (pid_src TEXT NOT NULL, pid_dest TEXT NOT NULL, relation_name TEXT NOT NULL,
    is_subject INTEGER NOT NULL DEFAULT 0);

CREATE TABLE IDENTIFIER (pid TEXT NOT NULL, identifier TEXT NOT NULL);
CREATE TABLE IN_APP (pid TEXT PRIMARY KEY, google TEXT);
CREATE TABLE BEACON (pid TEXT NOT NULL, identifier TEXT, distance REAL);
-- map is 'gmap' for an online map, else the id of the MBTiles map asset.
CREATE TABLE GEODATA (pid TEXT NOT NULL, map TEXT NOT NULL, latitude REAL, longitude REAL,
    radius REAL NOT NULL DEFAULT 0, isMain INTEGER NOT NULL DEFAULT 0);

-- Aspects of a node.
CREATE TABLE ARTWORK (pid TEXT PRIMARY KEY, title TEXT, type TEXT, date_creation TEXT, domain TEXT,
    subdomain TEXT, dimensions TEXT, inventory_reference TEXT, acquisition TEXT, bibliography TEXT,
    graphic_description TEXT, historic_description TEXT, society_description TEXT,
    usage_description TEXT);
CREATE TABLE PERSON (pid TEXT PRIMARY KEY, familyname TEXT, givenname TEXT, nationality TEXT,
    gender TEXT, function TEXT, dateOfBirth TEXT, placeOfBirth TEXT, dateOfDeath TEXT,
    placeOfDeath TEXT, biography TEXT);
CREATE TABLE TIME_INFORMATIONS (pid TEXT PRIMARY KEY, duration_text TEXT, duration_unit TEXT);
CREATE TABLE SOUNDLOCALISATION (pid TEXT PRIMARY KEY, loop INTEGER, infinite INTEGER,
    stop_sound_on_exit INTEGER, repetition_count INTEGER, min REAL, max REAL);
CREATE TABLE TEXT (pid TEXT PRIMARY KEY, title TEXT, pitch TEXT, date TEXT, genre TEXT,
    collection TEXT, description TEXT, theme TEXT, isbn TEXT, website TEXT);

CREATE VIEW DUBLIN_CORE AS
    SELECT pid, dc_language AS language, dc_subject AS subject FROM NODE
    UNION ALL SELECT pid, dc_language, dc_subject FROM ASSET;

CREATE VIEW VIEW_POI AS
    SELECT pid, dc_language AS language,
        (CASE WHEN rte_title IS NULL OR rte_title = '' THEN dc_title ELSE rte_title END) AS title,
        (CASE WHEN rte_subject IS NULL OR rte_subject = '' THEN dc_subject ELSE rte_subject END) AS subject,
        (CASE WHEN rte_desc IS NULL OR rte_desc = '' THEN dc_description ELSE rte_desc END) AS description,
        aspects, tags,
        EXISTS (SELECT 1 FROM RELATION r JOIN NODE p ON p.pid = r.pid_dest
            WHERE r.pid_src = NODE.pid AND r.relation_name = 'isPartOf' AND p.type = 'WzNode') AS hasParent
    FROM NODE WHERE type = 'WzNode';

CREATE VIEW VIEW_TOUR_POI AS
    SELECT r.pid_dest AS tour_pid, poi.* FROM VIEW_POI poi
    JOIN RELATION r ON r.pid_src = poi.pid AND r.relation_name = 'isPartOf'
    JOIN NODE t ON t.pid = r.pid_dest AND t.type = 'WzNodeScenario';

CREATE VIEW VIEW_SUB_POI AS
    SELECT r.pid_dest AS parent_pid, poi.* FROM VIEW_POI poi
    JOIN RELATION r ON r.pid_src = poi.pid AND r.relation_name = 'isPartOf'
    JOIN NODE p ON p.pid = r.pid_dest AND p.type = 'WzNode';

CREATE VIEW VIEW_TOUR_ID AS
    SELECT pid AS node_pid, dc_language AS language FROM NODE WHERE type = 'WzNodeScenario';

CREATE VIEW VIEW_TOUR AS
    SELECT pid, dc_format, dc_type, aspects, tags,
        (CASE WHEN rte_title IS NULL OR rte_title = '' THEN dc_title ELSE rte_title END) AS title,
        (CASE WHEN rte_subject IS NULL OR rte_subject = '' THEN dc_subject ELSE rte_subject END) AS subject,
        (CASE WHEN rte_desc IS NULL OR rte_desc = '' THEN dc_description ELSE rte_desc END) AS description
    FROM NODE WHERE type = 'WzNodeScenario';

CREATE VIEW VIEW_RELATIONS AS
    SELECT r.pid_src AS parent_pid, r.relation_name AS name, r.is_subject, r.pid_dest AS node_pid,
        n.type, n.aspects, n.dc_language AS language
    FROM RELATION r JOIN NODE n ON n.pid = r.pid_dest;

CREATE VIEW VIEW_TRANSFORMED_ASSET AS
    SELECT a.pid, NULL AS usage, a.dc_language AS language, a.dc_title AS title,
        a.dc_subject AS subject, a.dc_description AS description, f.transformation, f.mimeType,
        f.md5, f.path, f.size, f.metadata, f.uri
    FROM ASSET a JOIN ASSET_FILE f ON f.pid = a.pid;

CREATE VIEW VIEW_RELATED_TRANSFORMED_ASSET AS
    SELECT r.pid_src AS related_pid, r.relation_name AS usage, a.pid, a.language, a.title,
        a.subject, a.description, a.transformation, a.mimeType, a.md5, a.path, a.size, a.metadata,
        a.uri
    FROM RELATION r JOIN VIEW_TRANSFORMED_ASSET a ON a.pid = r.pid_dest;

CREATE VIEW VIEW_GEODATA AS SELECT pid, map, latitude, longitude, radius, isMain FROM GEODATA;
CREATE VIEW VIEW_TRANSFORMED_GEODATA AS SELECT pid, map, latitude, longitude, radius, isMain FROM GEODATA;
