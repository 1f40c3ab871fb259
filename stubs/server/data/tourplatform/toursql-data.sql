-- Rows of the stand-in tour platform's tour database: one tour with two points of interest, on
-- two floors of the museum, with their images and the two floor maps. The server builds the
-- database from the project's schema (src/main/sql/toursql.sql) and these rows at start-up, and
-- fills each file's md5 and size from the file it serves.
INSERT INTO NODE (pid, type, dc_type, dc_format, dc_language, dc_title, dc_subject, dc_description, aspects, tags) VALUES
    ('wzobj:scenario_1', 'WzNodeScenario', 'tour', 'tour', 'fr_FR', 'Visite découverte',
        'Deux chefs-d''œuvre du musée', 'Un parcours court, du rez-de-chaussée au premier étage.', '', 'visite'),
    ('wzobj:scenode_1001', 'WzNode', 'poi', 'artwork', 'fr_FR', 'Le Tableau rouge et or',
        'Salle 1, rez-de-chaussée', 'Une toile en deux bandes, rouge en haut et or en bas.', 'artwork', 'peinture'),
    ('wzobj:scenode_1002', 'WzNode', 'poi', 'artwork', 'fr_FR', 'Le Diptyque bleu',
        'Salle 12, premier étage', 'Deux panneaux, l''un bleu, l''autre blanc.', 'artwork', 'peinture');

INSERT INTO ARTWORK (pid, title, type, date_creation, domain, dimensions, inventory_reference) VALUES
    ('wzobj:scenode_1001', 'Le Tableau rouge et or', 'Peinture', '1905', 'Beaux-arts', '120 x 80 cm', 'INV-1001'),
    ('wzobj:scenode_1002', 'Le Diptyque bleu', 'Peinture', '1921', 'Beaux-arts', '90 x 90 cm', 'INV-1002');

-- The numbers typed on the keypad search.
INSERT INTO IDENTIFIER (pid, identifier) VALUES ('wzobj:scenode_1001', '1'), ('wzobj:scenode_1002', '2');

INSERT INTO ASSET (pid, dc_title, dc_subject, dc_description, dc_language) VALUES
    ('wzobj:asset_tour_1', 'Visite découverte', '', '', NULL),
    ('wzobj:asset_1001', 'Le Tableau rouge et or', '', '', NULL),
    ('wzobj:asset_1002', 'Le Diptyque bleu', '', '', NULL),
    ('wzobj:map_0', 'Rez-de-chaussée', '0', '', NULL),
    ('wzobj:map_1', 'Premier étage', '1', '', NULL);

INSERT INTO ASSET_FILE (pid, transformation, mimeType, path) VALUES
    ('wzobj:asset_tour_1', 'original', 'image/png', 'assets/tour-1.png'),
    ('wzobj:asset_1001', 'original', 'image/png', 'assets/poi-1001.png'),
    ('wzobj:asset_1002', 'original', 'image/png', 'assets/poi-1002.png'),
    ('wzobj:map_0', 'original', 'application/x-sqlite3', 'assets/map-0.mbtiles'),
    ('wzobj:map_1', 'original', 'application/x-sqlite3', 'assets/map-1.mbtiles');

INSERT INTO RELATION (pid_src, pid_dest, relation_name) VALUES
    ('wzobj:scenode_1001', 'wzobj:scenario_1', 'isPartOf'),
    ('wzobj:scenode_1002', 'wzobj:scenario_1', 'isPartOf'),
    ('wzobj:scenario_1', 'wzobj:asset_tour_1', 'image/0'),
    ('wzobj:scenode_1001', 'wzobj:asset_1001', 'image/0'),
    ('wzobj:scenode_1002', 'wzobj:asset_1002', 'image/0');

-- Where the points of interest stand, on the floor map of their level.
INSERT INTO GEODATA (pid, map, latitude, longitude, radius, isMain) VALUES
    ('wzobj:scenode_1001', 'wzobj:map_0', 47.32150, 5.04160, 5, 1),
    ('wzobj:scenode_1002', 'wzobj:map_1', 47.32160, 5.04180, 5, 1);
