/*
 * Reads tour data from SQLite through the executor of DbConnectionManager and wraps each result in
 * an rx Observable. Each public method builds its stream with Observable.defer, either directly or
 * through getAsset, getRelativeAssets or queryPoi. As a result, no SQL runs until someone
 * subscribes, and each subscription runs the query again. Every query is a DatabaseCommand that
 * returns a Cursor, which the executor passes to one of the injected converters to build beans.
 * POI queries go through queryPoi, which attaches each POI's related assets and geodata with two
 * zip steps. Language filters use LIKE with the given string and also accept rows whose language
 * is NULL.
 */
package io.calvaza.android.manager.tourdata.persistence.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import rx.Observable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func0;
import rx.functions.Func2;



@Deprecated
public class DbReadableTourRepository implements ReadableTourRepository {

    /**
     * Provides databaseExecutor(), and every query in this class runs through it.
     */
    private final DbConnectionManager dbConnectionManager;
    /**
     * Each converter maps the Cursor of one query shape to a bean or a list, so the converter a
     * method passes decides the type it emits.
     */
    private final Converter<Cursor, List<String>> cursorToListStringConverter;
    private final Converter<Cursor, TourSimpleData> cursorToTourSimpleDataConverter;
    private final Converter<Cursor, List<Asset>> cursorToListAssetConverter;
    private final Converter<Cursor, List<Poi>> cursorToListPoiMetadataConverter;
    private final Converter<Cursor, List<SimplePoi>> cursorToListSimplePoiConverter;
    /**
     * Returns a Geolocation together with its GeoAreas as a Pair, which queryPoi unpacks through
     * first and second.
     */
    private final Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeoDataConverter;
    private final Converter<Cursor, List<Relation>> cursorToListRelationConverter;
    private final Converter<Cursor, ArtworkData> cursorToArtworkDataConverter;
    private final Converter<Cursor, PersonData> cursorToPersonDataConverter;
    private final Converter<Cursor, DurationData> cursorToDurationDataConverter;
    private final Converter<Cursor, TextData> cursorToTextDataConverter;

    /**
     * Stores the connection manager and the eleven converters exactly as given. Nothing is checked
     * here, so a null argument shows up only when a method that uses it is subscribed to.
     */
    public DbReadableTourRepository(final DbConnectionManager dbConnectionManager,
                                    Converter<Cursor, List<String>> cursorToListStringConverter,
                                    Converter<Cursor, TourSimpleData> cursorToTourSimpleDataConverter,
                                    Converter<Cursor, List<Asset>> cursorToListAssetConverter,
                                    Converter<Cursor, List<Poi>> cursorToListPoiMetadataConverter,
                                    Converter<Cursor, List<SimplePoi>> cursorToListSimplePoiConverter,
                                    Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeoDataConverter,
                                    Converter<Cursor, List<Relation>> cursorToListRelationConverter,
                                    Converter<Cursor, ArtworkData> cursorToArtworkDataConverter,
                                    Converter<Cursor, PersonData> cursorToPersonDataConverter,
                                    Converter<Cursor, DurationData> cursorToDurationDataConverter,
                                    Converter<Cursor, TextData> cursorToTextDataConverter) {

        this.dbConnectionManager = dbConnectionManager;
        this.cursorToListStringConverter = cursorToListStringConverter;
        this.cursorToTourSimpleDataConverter = cursorToTourSimpleDataConverter;
        this.cursorToListAssetConverter = cursorToListAssetConverter;
        this.cursorToListPoiMetadataConverter = cursorToListPoiMetadataConverter;
        this.cursorToListSimplePoiConverter = cursorToListSimplePoiConverter;
        this.cursorToGeoDataConverter = cursorToGeoDataConverter;
        this.cursorToListRelationConverter = cursorToListRelationConverter;
        this.cursorToArtworkDataConverter = cursorToArtworkDataConverter;
        this.cursorToPersonDataConverter = cursorToPersonDataConverter;
        this.cursorToDurationDataConverter = cursorToDurationDataConverter;
        this.cursorToTextDataConverter = cursorToTextDataConverter;
    }

    /**
     * Emits the first asset row from VIEW_TRANSFORMED_ASSET whose pid equals assetId; the SQL
     * filters on pid alone. getTourAsset and getTourSetAsset both resolve through this method.
     */
    private Observable getAsset(final String assetId, final String language) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                List<Asset> listAsset = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase sqLiteDatabase) {
                        return sqLiteDatabase.rawQuery(
                                "SELECT * FROM VIEW_TRANSFORMED_ASSET WHERE pid = ?",
                                new String[]{assetId});
                    }
                }, cursorToListAssetConverter);
                // No matching row gives Observable.empty() rather than a null or empty item. When several
                // rows match, only the first is used.
                if (ListUtils.isEmpty(listAsset)) {
                    return Observable.empty();
                }
                return Observable.just(listAsset.get(0));
            }
        });
    }

    /**
     * Looks up the geodata of one POI in two views and merges the rows with UNION, which drops any
     * row that appears in both. The numbered placeholder ?1 binds the single poiId argument to
     * both halves, so only one bind value is needed.
     */
    private Observable getGeoData(final String poiId) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                Pair<Geolocation, List<GeoArea>> geolocListPair = dbConnectionManager.databaseExecutor()
                        .execute(new DatabaseCommand() {
                            @Override
                            public Cursor call(SQLiteDatabase sqLiteDatabase) {
                                return sqLiteDatabase.rawQuery(""
                                                + "SELECT * FROM VIEW_GEODATA WHERE pid = ?1 "
                                                + "UNION "
                                                + "SELECT * FROM VIEW_TRANSFORMED_GEODATA WHERE pid = ?1",
                                        new String[]{poiId});
                            }
                        }, cursorToGeoDataConverter);
                // Emits exactly one item, whatever the converter returned. This lets the zip in
                // queryPoi pair it with the POI.
                return Observable.just(geolocListPair);
            }
        });
    }

    /**
     * Lists the assets related to parentPid whose usage matches assetType and whose language
     * matches or is NULL. Both filters use LIKE, so % and _ act as wildcards in the arguments.
     */
    private Observable getRelativeAssets(final String parentPid, final String language, final String assetType) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                List<Asset> listAsset = dbConnectionManager.databaseExecutor()
                        .execute(new DatabaseCommand() {
                            @Override
                            public Cursor call(SQLiteDatabase sqLiteDatabase) {
                                return sqLiteDatabase.rawQuery(
                                        "SELECT * FROM VIEW_RELATED_TRANSFORMED_ASSET "
                                                + "WHERE related_pid = ? AND usage LIKE ? AND (language LIKE ? OR language IS NULL)",
                                        new String[]{parentPid, assetType, language});
                            }
                        }, cursorToListAssetConverter);
                // An empty list is passed on as it is, so callers receive an empty asset list
                // rather than Observable.empty().
                return Observable.just(listAsset);
            }
        });
    }

    /**
     * Runs the given POI query, then builds one stream per POI that zips the POI first with its
     * assets and then with its geodata. Each zip step rebuilds the POI through
     * Poi.Builder.poiFrom, so the geodata step starts from the POI that already carries its
     * assets. Every source emits one item, so each POI yields exactly one finished POI. For
     * example, if the query returns POIs A and B, the output is A and then B. This runs 1 + 2 × 2
     * = 5 queries, or 1 + 2n queries for n POIs.
     */
    private Observable queryPoi(final String language, final DatabaseCommand poiQuery) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                List<Poi> poiList = dbConnectionManager.databaseExecutor().execute(poiQuery, cursorToListPoiMetadataConverter);
                // With no POIs, Observable.empty() is returned and no asset or geodata queries run.
                if (ListUtils.isEmpty(poiList)) {
                    return Observable.empty();
                }
                List<Observable> poiReduceList = new ArrayList<>();
                for (final Poi poiMetadata : poiList) {
                    poiReduceList.add(Observable.just(poiMetadata)
                            .zipWith(getRelativeAssets(poiMetadata.getPoiId(), language, "%"), new Func2() {
                                @Override
                                public Object call(Object poiMetadata, Object listAsset) {
                                    return Poi.Builder.poiFrom((Poi) poiMetadata).withAssets((List<Asset>) listAsset).build();
                                }
                            })
                            .zipWith(getGeoData(poiMetadata.getPoiId()), new Func2() {
                                @Override
                                public Object call(Object poiMetadata, Object listGeoArea) {
                                    Pair<Geolocation, List<GeoArea>> geoData = (Pair<Geolocation, List<GeoArea>>) listGeoArea;
                                    return Poi.Builder.poiFrom((Poi) poiMetadata)
                                            .withGeolocation(geoData.first)
                                            .withGeoAreas(geoData.second)
                                            .build();
                                }
                            })
                    );
                }
                // concat subscribes to the per-POI streams one after another. Output order
                // therefore follows poiList, and the deferred asset and geodata queries for a POI
                // run only when its turn comes.
                return Observable.concat((Observable) Observable.from(poiReduceList));
            }
        });
    }

    /**
     * Covers every tour and selects rows by language alone. toList gathers the POIs into one list,
     * and because queryPoi completes empty when there are no POIs, toList then emits an empty
     * list.
     */
    @Override
    public Observable getAllPoi(final String language) {
        return queryPoi(language, new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase sqLiteDatabase) {
                return sqLiteDatabase.rawQuery(
                        "SELECT * FROM VIEW_TOUR_POI WHERE language LIKE ? OR language IS NULL",
                        new String[]{language});
            }
        }).toList();
    }

    /**
     * Builds SimplePoi beans directly from the converter, with none of the per-POI asset or
     * geodata queries that getAllPoi runs. The list is emitted as one item.
     */
    @Override
    public Observable getAllSimplePoi(final String tourId, final String language) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                List<SimplePoi> listPoi = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase sqLiteDatabase) {
                        return sqLiteDatabase.rawQuery(
                                "SELECT * FROM VIEW_TOUR_POI WHERE tour_pid = ? AND (language LIKE ? OR language IS NULL)",
                                new String[]{tourId, language});
                    }
                }, cursorToListSimplePoiConverter);
                return Observable.just(listPoi);
            }
        });
    }

    /**
     * Reads the ARTWORK row for nodeId into ArtworkData. The bean is then passed through flatMap
     * with FuncInjector.emptyIfNull, and subscribers receive the stream that step returns.
     */
    @Override
    public Observable getAsArtwork(final String nodeId) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                ArtworkData artworkData = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase sqLiteDatabase) {
                        return sqLiteDatabase.rawQuery(
                                "SELECT * FROM ARTWORK WHERE pid = ?",
                                new String[]{nodeId});
                    }
                }, cursorToArtworkDataConverter);
                return Observable.just(artworkData).flatMap(FuncInjector.<ArtworkData>emptyIfNull());
            }
        });
    }

    /**
     * Follows the same pattern as getAsArtwork, reading TIME_INFORMATIONS with the duration
     * converter.
     */
    @Override
    public Observable getAsDuration(final String nodeId) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                DurationData durationData = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase sqLiteDatabase) {
                        return sqLiteDatabase.rawQuery(
                                "SELECT * FROM TIME_INFORMATIONS WHERE pid = ?",
                                new String[]{nodeId});
                    }
                }, cursorToDurationDataConverter);
                return Observable.just(durationData).flatMap(FuncInjector.<DurationData>emptyIfNull());
            }
        });
    }

    /**
     * Follows the same pattern as getAsArtwork, reading the PERSON table with the person
     * converter.
     */
    @Override
    public Observable getAsPerson(final String nodeId) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                PersonData personData = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase sqLiteDatabase) {
                        return sqLiteDatabase.rawQuery(
                                "SELECT * FROM PERSON WHERE pid = ?",
                                new String[]{nodeId});
                    }
                }, cursorToPersonDataConverter);
                return Observable.just(personData).flatMap(FuncInjector.<PersonData>emptyIfNull());
            }
        });
    }

    /**
     * Follows the same pattern as getAsArtwork, reading the TEXT table with the text converter.
     */
    @Override
    public Observable getAsTextData(final String nodeId) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                TextData textData = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase sqLiteDatabase) {
                        return sqLiteDatabase.rawQuery(
                                "SELECT * FROM TEXT WHERE pid = ?",
                                new String[]{nodeId});
                    }
                }, cursorToTextDataConverter);

                return Observable.just(textData).flatMap(FuncInjector.<TextData>emptyIfNull());
            }
        });
    }

    /**
     * SELECT DISTINCT keeps each node_pid once, even when several rows for it match the language.
     * The column is aliased to pid for the string converter, and the list is emitted as one item.
     */
    @Override
    public Observable getAvailableTourIds(final String language) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                List<String> tourIdList = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase sqLiteDatabase) {
                        return sqLiteDatabase.rawQuery(
                                "SELECT DISTINCT node_pid as pid FROM VIEW_TOUR_ID WHERE language like ? OR language IS NULL",
                                new String[]{language});
                    }
                }, cursorToListStringConverter);
                return Observable.just(tourIdList);
            }
        });
    }

    /**
     * Joins IDENTIFIER with DUBLIN_CORE on pid, so an identifier matches only nodes that have a
     * DUBLIN_CORE row in the language or with a NULL language. There is no DISTINCT, so a pid with
     * two such rows is emitted twice.
     */
    @Override
    public Observable getNodeIdByIdentifier(final String identifier, final String language) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                List<String> nodePidList = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase sqLiteDatabase) {
                        return sqLiteDatabase.rawQuery(
                                "SELECT IDENTIFIER.pid "
                                        + " FROM IDENTIFIER, DUBLIN_CORE "
                                        + " WHERE  IDENTIFIER.pid = DUBLIN_CORE.pid "
                                        + " AND IDENTIFIER.identifier = ? "
                                        + " AND (DUBLIN_CORE.language is NULL OR DUBLIN_CORE.language like ?)",
                                new String[]{identifier, language});
                    }
                }, cursorToListStringConverter);
                // Each matching pid is emitted separately through Observable.from. No match gives Observable.empty().
                if (ListUtils.isEmpty(nodePidList)) {
                    return Observable.empty();
                }
                return Observable.from(nodePidList);
            }
        });
    }

    /**
     * The SQL matches on poiId alone, and language reaches only the asset lookup inside queryPoi.
     * No toList is applied here, unlike getAllPoi and getSubPoi. Each matching POI is therefore a
     * separate item, and no match completes the stream empty.
     */
    @Override
    public Observable getPoi(final String tourId, final String poiId, final String language) {
        return queryPoi(language, new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase sqLiteDatabase) {
                return sqLiteDatabase.rawQuery(
                        "SELECT * FROM VIEW_POI WHERE pid = ?",
                        new String[]{poiId});
            }
        });
    }

    /**
     * Emits the relations whose PARENT_PID is sourceId, in the language or with a NULL language,
     * as one list item.
     */
    @Override
    public Observable getRelations(final String sourceId, final String language) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                List<Relation> relationList = dbConnectionManager.databaseExecutor()
                        .execute(new DatabaseCommand() {
                            @Override
                            public Cursor call(SQLiteDatabase sqLiteDatabase) {
                                return sqLiteDatabase.rawQuery("SELECT * FROM VIEW_RELATIONS "
                                        + "WHERE PARENT_PID = ? AND (LANGUAGE LIKE ? OR LANGUAGE IS NULL)", new String[]{sourceId, language});
                            }
                        }, cursorToListRelationConverter);
                return Observable.just(relationList);
            }
        });
    }

    /**
     * Reads the VIEW_TOUR row for tourId. The getAs methods pass their bean through emptyIfNull,
     * but this method does not, so it emits whatever the converter returns as one item.
     */
    @Override
    public Observable getSimpleData(final String tourId, final String language) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                TourSimpleData tourSimpleData = dbConnectionManager.databaseExecutor()
                        .execute(new DatabaseCommand() {
                            @Override
                            public Cursor call(SQLiteDatabase sqLiteDatabase) {
                                return sqLiteDatabase.rawQuery(
                                        "SELECT * FROM VIEW_TOUR WHERE pid = ?",
                                        new String[]{tourId});
                            }
                        }, cursorToTourSimpleDataConverter);
                return Observable.just(tourSimpleData);
            }
        });
    }

    /**
     * Returns the child POIs of poiId from VIEW_SUB_POI, each carrying its assets and geodata from
     * queryPoi. toList collects them into one list, which is empty when there are no children.
     */
    @Override
    public Observable getSubPoi(final String tourId, final String poiId, final String language) {
        return queryPoi(language, new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase sqLiteDatabase) {
                return sqLiteDatabase.rawQuery(
                        "SELECT * FROM VIEW_SUB_POI WHERE parent_pid = ? AND (language LIKE ? OR language IS NULL)",
                        new String[]{poiId, language});
            }
        }).toList();
    }

    /**
     * Looks up the asset whose pid is poiId through getAsset.
     */
    @Override
    public Observable getTourAsset(String tourId, String poiId, String language) {
        return getAsset(poiId, language);
    }

    /**
     * Runs the same query as getTourSetAssetRelations, matching assetType against usage with LIKE.
     */
    @Override
    public Observable getTourAssetRelations(String parentPid, String language, String assetType) {
        return getRelativeAssets(parentPid, language, assetType);
    }

    /**
     * Reads the language column of VIEW_TOUR_ID for the tour and emits it only when exactly one
     * row comes back.
     */
    @Override
    public Observable getTourLocale(final String sourceId) {
        return Observable.defer(new Func0() {

            @Override
            public Observable call() {
                List<String> languageResult = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase sqLiteDatabase) {
                        // The query has no DISTINCT, so two rows with the same language still give
                        // a size of 2 and lead to the empty result below.
                        return sqLiteDatabase.rawQuery("SELECT language as language FROM VIEW_TOUR_ID WHERE node_pid = ?", new String[]{sourceId});
                    }
                }, cursorToListStringConverter);
                // Exactly one language is required. A tour with no language row, or with several,
                // gives Observable.empty() instead of picking one.
                if (languageResult.size() != 1) {
                    return Observable.empty();
                }
                return Observable.just(languageResult.get(0));
            }
        });
    }

    /**
     * Looks up the asset whose pid is nodeId, using the same getAsset query as getTourAsset.
     */
    @Override
    public Observable getTourSetAsset(String nodeId, String language) {
        return getAsset(nodeId, language);
    }

    @Override
    public Observable getTourSetAssetRelations(String parentPid, String language, String assetType) {
        return getRelativeAssets(parentPid, language, assetType);
    }

    /**
     * Looks up the IN_APP rows for the pid and emits each google value as its own item, so two
     * rows give two items.
     */
    @Override
    public Observable inAppIdentifierFor(final String tourId) {
        return Observable.defer(new Func0() {
            @Override
            public Observable call() {
                List<String> inAppId = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase sqLiteDatabase) {
                        return sqLiteDatabase.rawQuery(
                                "SELECT "
                                        + "CASE WHEN google IS NULL " +
                                        "THEN '' " +
                                        "ELSE google " +
                                        "END" +
                                        " FROM IN_APP" +
                                        "\n WHERE pid = ?",
                                new String[]{tourId});
                    }
                }, cursorToListStringConverter);
                // Only a missing IN_APP row for this pid gives Observable.empty(). A row with no value yields
                // ''.
                if (ListUtils.isEmpty(inAppId)) {
                    return Observable.empty();
                }
                return Observable.from(inAppId);
            }
        });
    }

    /**
     * Does the same as the one-argument getAllPoi, but limits the rows to tourId; the parentheses
     * keep the language OR from bypassing that tour filter. The POIs are gathered by toList, so a
     * tour with no matching POIs emits an empty list.
     */
    @Override
    public Observable getAllPoi(final String tourId, final String language) {
        return queryPoi(language, new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase sqLiteDatabase) {
                return sqLiteDatabase.rawQuery(
                        "SELECT * FROM VIEW_TOUR_POI WHERE tour_pid = ? AND (language LIKE ? OR language IS NULL)",
                        new String[]{tourId, language});
            }
        }).toList();
    }
}
