-- Rows of the stand-in tour platform's tour database: one tour with three points of interest, on
-- two floors of the museum, with their images and the two floor maps, in French and in English; the
-- first one has an audio and a slideshow synchronised with it, the second one an audio played on
-- its page, the third one an audio description (its tag), and the third one's image looks like the
-- second one's (a photo of either matches both). The server builds the database from the project's
-- schema (src/main/sql/toursql.sql) and these rows at start-up, and fills each file's md5 and size
-- from the file it serves.
INSERT INTO NODE (pid, type, dc_type, dc_format, dc_language, dc_title, dc_subject, dc_description, aspects, tags) VALUES
    ('wzobj:scenario_1', 'WzNodeScenario', 'tour', 'tour', 'fr_FR', 'Visite découverte',
        'Deux chefs-d''œuvre du musée', 'Un parcours court, du rez-de-chaussée au premier étage.', '', 'visite'),
    ('wzobj:scenode_1001', 'WzNode', 'poi', 'artwork', 'fr_FR', 'Le Tableau rouge et or',
        'Salle 1, rez-de-chaussée', 'Une toile en deux bandes, rouge en haut et or en bas.', 'artwork', 'peinture'),
    ('wzobj:scenode_1002', 'WzNode', 'poi', 'artwork', 'fr_FR', 'Le Diptyque bleu',
        'Salle 12, premier étage', 'Deux panneaux, l''un bleu, l''autre blanc.', 'artwork', 'peinture'),
    ('wzobj:scenode_1003', 'WzNode', 'poi', 'artwork', 'fr_FR', 'Étude pour le Diptyque bleu',
        'Salle 12, premier étage', 'L''esquisse du Diptyque bleu, aux tons plus doux.', 'artwork', 'dessin,audiodescription'),
    -- The slideshow of the first point of interest: its description names the audio (media) and
    -- the image shown during each part of it (regions).
    ('wzobj:syncslideshow_1001', 'WzNodeSyncSlideshow', 'syncslideshow', 'syncslideshow', 'fr_FR',
        'Le rouge, puis l''or', '', '{"media": "wzobj:audio_1001", "regions": ['
        || '{"pid": "wzobj:slide_1001_1", "start": "0:00:00.000", "end": "0:00:00.700"}, '
        || '{"pid": "wzobj:slide_1001_2", "start": "0:00:00.700", "end": "0:00:01.400"}]}', '', '');

INSERT INTO ARTWORK (pid, title, type, date_creation, domain, dimensions, inventory_reference) VALUES
    ('wzobj:scenode_1001', 'Le Tableau rouge et or', 'Peinture', '1905', 'Beaux-arts', '120 x 80 cm', 'INV-1001'),
    ('wzobj:scenode_1002', 'Le Diptyque bleu', 'Peinture', '1921', 'Beaux-arts', '90 x 90 cm', 'INV-1002');

-- The numbers typed on the keypad search.
INSERT INTO IDENTIFIER (pid, identifier) VALUES ('wzobj:scenode_1001', '1'), ('wzobj:scenode_1002', '2');

INSERT INTO ASSET (pid, dc_title, dc_subject, dc_description, dc_language) VALUES
    ('wzobj:asset_tour_1', 'Visite découverte', '', '', NULL),
    ('wzobj:asset_1001', 'Le Tableau rouge et or', '', '', NULL),
    ('wzobj:asset_1002', 'Le Diptyque bleu', '', '', NULL),
    ('wzobj:asset_1003', 'Étude pour le Diptyque bleu', '', '', NULL),
    ('wzobj:audio_1001', 'Le rouge, puis l''or', '', '', NULL),
    ('wzobj:audio_1002', 'Le Diptyque bleu', '', '', NULL),
    ('wzobj:audio_1003', 'Étude pour le Diptyque bleu', '', '', NULL),
    ('wzobj:slide_1001_1', 'Le rouge', '', '', NULL),
    ('wzobj:slide_1001_2', 'L''or', '', '', NULL),
    ('wzobj:map_0', 'Rez-de-chaussée', '0', '', NULL),
    ('wzobj:map_1', 'Premier étage', '1', '', NULL);

INSERT INTO ASSET_FILE (pid, transformation, mimeType, path) VALUES
    ('wzobj:asset_tour_1', 'original', 'image/png', 'assets/tour-1.png'),
    ('wzobj:asset_1001', 'original', 'image/png', 'assets/poi-1001.png'),
    ('wzobj:asset_1002', 'original', 'image/png', 'assets/poi-1002.png'),
    ('wzobj:asset_1003', 'original', 'image/png', 'assets/poi-1003.png'),
    ('wzobj:audio_1001', 'original', 'audio/wav', 'assets/poi-1001.wav'),
    ('wzobj:audio_1002', 'original', 'audio/wav', 'assets/poi-1002.wav'),
    ('wzobj:audio_1003', 'original', 'audio/wav', 'assets/poi-1003.wav'),
    ('wzobj:slide_1001_1', 'original', 'image/png', 'assets/slide-1.png'),
    ('wzobj:slide_1001_2', 'original', 'image/png', 'assets/slide-2.png'),
    ('wzobj:map_0', 'original', 'application/x-sqlite3', 'assets/map-0.mbtiles'),
    ('wzobj:map_1', 'original', 'application/x-sqlite3', 'assets/map-1.mbtiles');

INSERT INTO RELATION (pid_src, pid_dest, relation_name) VALUES
    ('wzobj:scenode_1001', 'wzobj:scenario_1', 'isPartOf'),
    ('wzobj:scenode_1002', 'wzobj:scenario_1', 'isPartOf'),
    ('wzobj:scenario_1', 'wzobj:asset_tour_1', 'image/0'),
    ('wzobj:scenode_1001', 'wzobj:asset_1001', 'image/0'),
    ('wzobj:scenode_1002', 'wzobj:asset_1002', 'image/0'),
    ('wzobj:scenode_1003', 'wzobj:scenario_1', 'isPartOf'),
    ('wzobj:scenode_1003', 'wzobj:asset_1003', 'image/0'),
    ('wzobj:scenode_1001', 'wzobj:audio_1001', 'audio/0'),
    ('wzobj:scenode_1001', 'wzobj:syncslideshow_1001', 'syncImagesWithAudio'),
    ('wzobj:scenode_1002', 'wzobj:audio_1002', 'audio/0'),
    -- The audio description's screen (the tag audiodescription) plays the point of interest's audio.
    ('wzobj:scenode_1003', 'wzobj:audio_1003', 'audio/0'),
    ('wzobj:syncslideshow_1001', 'wzobj:audio_1001', 'audio/0'),
    ('wzobj:syncslideshow_1001', 'wzobj:slide_1001_1', 'image/0'),
    ('wzobj:syncslideshow_1001', 'wzobj:slide_1001_2', 'image/1');

-- Where the points of interest stand, on the floor map of their level.
INSERT INTO GEODATA (pid, map, latitude, longitude, radius, isMain) VALUES
    ('wzobj:scenode_1001', 'wzobj:map_0', 47.32150, 5.04160, 5, 1),
    ('wzobj:scenode_1002', 'wzobj:map_1', 47.32160, 5.04180, 5, 1);

-- The English version of the tour and of its points of interest: a node of its own, which has the
-- French one's assets, places and numbers and a 'hasVersion' relation to it.
INSERT INTO NODE (pid, type, dc_type, dc_format, dc_language, dc_title, dc_subject, dc_description, aspects, tags) VALUES
    ('wzobj:scenario_1_en', 'WzNodeScenario', 'tour', 'tour', 'en_GB', 'Discovery tour',
        'Two masterpieces of the museum', 'A short tour, from the ground floor to the first floor.', '', 'visite'),
    ('wzobj:scenode_1001_en', 'WzNode', 'poi', 'artwork', 'en_GB', 'The Red and Gold Painting',
        'Room 1, ground floor', 'A canvas in two bands, red above and gold below.', 'artwork', 'peinture'),
    ('wzobj:scenode_1002_en', 'WzNode', 'poi', 'artwork', 'en_GB', 'The Blue Diptych',
        'Room 12, first floor', 'Two panels, one blue, the other white.', 'artwork', 'peinture'),
    ('wzobj:scenode_1003_en', 'WzNode', 'poi', 'artwork', 'en_GB', 'Study for the Blue Diptych',
        'Room 12, first floor', 'The sketch of the Blue Diptych, in softer tones.', 'artwork', 'dessin,audiodescription');

INSERT INTO ARTWORK (pid, title, type, date_creation, domain, dimensions, inventory_reference) VALUES
    ('wzobj:scenode_1001_en', 'The Red and Gold Painting', 'Painting', '1905', 'Fine arts', '120 x 80 cm', 'INV-1001'),
    ('wzobj:scenode_1002_en', 'The Blue Diptych', 'Painting', '1921', 'Fine arts', '90 x 90 cm', 'INV-1002');

INSERT INTO RELATION (pid_src, pid_dest, relation_name)
    SELECT r.pid_src || '_en', coalesce(v.pid, r.pid_dest), r.relation_name FROM RELATION r
        LEFT JOIN NODE v ON v.pid = r.pid_dest || '_en' WHERE r.pid_src || '_en' IN (SELECT pid FROM NODE)
    UNION ALL SELECT pid, substr(pid, 1, length(pid) - 3), 'hasVersion' FROM NODE WHERE dc_language = 'en_GB';
INSERT INTO IDENTIFIER (pid, identifier) SELECT pid || '_en', identifier FROM IDENTIFIER;
INSERT INTO GEODATA (pid, map, latitude, longitude, radius, isMain)
    SELECT pid || '_en', map, latitude, longitude, radius, isMain FROM GEODATA;
