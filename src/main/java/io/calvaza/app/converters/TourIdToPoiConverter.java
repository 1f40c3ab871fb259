/*
 * Turns a tour id into the list of points of interest for that tour. convert asks nodeRepository
 * for the tour's nodes and builds one Poi per node, in that order. Each Poi gets the node's data,
 * a zero-based index, the geographic areas read by an SQL query through dbConnectionManager, and a
 * has-parent flag from nodeRepository. Every lookup is forced to finish with a blocking call, so
 * convert runs all queries one after another on the calling thread, with two extra queries per
 * node.
 */
package io.calvaza.app.converters;

import io.reactivex.rxjava3.core.Single;



import android.annotation.SuppressLint;
import android.database.Cursor;

import io.reactivex.rxjava3.functions.Supplier;


import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ObjectUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.android.rulesengine.engine.model.Area;
import io.calvaza.android.rulesengine.engine.model.Asset;
import io.calvaza.android.rulesengine.engine.model.Poi;
import io.calvaza.app.mvp.repository.LocaleRepository;

import java.util.ArrayList;
import java.util.List;

public class TourIdToPoiConverter implements Converter<String, List<Poi>> {

    /**
     * Supplies the database executor that execute() runs the area query on.
     */
    private final DbConnectionManager dbConnectionManager;
    /**
     * Gives the tour's node list and the has-parent flag for each node.
     */
    private final NodeRepository nodeRepository;
    private final AssetRepository assetRepository;
    private final LocaleRepository localeRepository;

    public TourIdToPoiConverter(DbConnectionManager dbConnectionManager, NodeRepository nodeRepository, AssetRepository assetRepository, LocaleRepository localeRepository) {
        this.dbConnectionManager = dbConnectionManager;
        this.nodeRepository = nodeRepository;
        this.assetRepository = assetRepository;
        this.localeRepository = localeRepository;
    }

    /**
     * Loads the circular areas attached to one node. Each VIEW_GEODATA row for the node is joined
     * to DUBLIN_CORE through its map column, and that entry's subject is read as the area level.
     * Returns an empty list when no row qualifies.
     */
    private List<Area> areas(final String nodeId) {

        String sql = "SELECT VIEW_GEODATA.*, DUBLIN_CORE.subject AS level FROM VIEW_GEODATA " +
                "JOIN DUBLIN_CORE ON VIEW_GEODATA.map = DUBLIN_CORE.pid " +
                "WHERE VIEW_GEODATA.pid = ?";

        // Binds nodeId to the single ? placeholder instead of concatenating it into the SQL text.
        String [] params = SqlUtils.args(nodeId);

        return (List<Area>) execute(SqlUtils.query(sql, params), new Converter<Cursor, List<Area>>() {
            // getColumnIndex can return -1 for an absent column, which lint flags; this annotation
            // turns that check off for the method.
            @SuppressLint("Range")
            @Override
            public List<Area> convert(Cursor cursor) {
                List<Area> areas = new ArrayList<>();
                // The null check makes a missing cursor yield an empty list instead of failing.
                while (cursor!=null && cursor.moveToNext()) {
                    String map = cursor.getString(cursor.getColumnIndex("map"));
                    double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                    double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                    double radius = cursor.getDouble(cursor.getColumnIndex("radius"));

                    // Level stays 0 when the subject text is absent or is not a whole number.
                    double level = 0d;

                    try {
                        // For example, a subject of "3" gives level 3.0, while "3.5" or a null
                        // subject throws NumberFormatException and leaves the level at 0.
                        level = Integer.parseInt(cursor.getString(cursor.getColumnIndex("level")));
                    } catch (NumberFormatException e) {
                        // Do nothing
                    }

                    // Only rows that have a positive radius and pass the null check become areas,
                    // so a row with radius 0 is dropped.
                    if (ObjectUtils.areNotNull(longitude, latitude, map) && radius > 0) {
                        areas.add(Area.Builder.area().withLatitude(latitude).withLongitude(longitude).withRadius(radius).withLevel(level).build());
                    }
                }
                return areas;
            }
        }).blockingGet();
    }

    private List<Asset> assets (final String nodeId) {

        List<io.calvaza.android.manager.tourdata.models.beans.assets.Asset> dbAssets = (List<io.calvaza.android.manager.tourdata.models.beans.assets.Asset>) assetRepository.assetByRelation(nodeId,"%",localeRepository.getLocale()).toBlocking().value();
        List<Asset> assets = new ArrayList<>();

        for (io.calvaza.android.manager.tourdata.models.beans.assets.Asset asset : dbAssets) {
            assets.add(new Asset(asset.getAssetId(),asset.getUsage(),asset.getOriginalFile().getPath()));
        }
        return assets;
    }

    /**
     * Runs the query when subscribed; the single carries the converter's result, which callers
     * read with blockingGet().
     */
    private <E> Single<E> execute(final DatabaseCommand command, final Converter<Cursor, E> cursorConverter) {
        return Single.defer(new Supplier<Single<E>>() {
            @Override
            public Single<E> get() throws Throwable {
                // Single.just rejects a null value, so the cursor converter must return a non-null
                // result; the one in areas() always returns a list.
                return Single.just(dbConnectionManager.databaseExecutor().execute(command, cursorConverter));
            }
        });
    }

    private void mapPoiFromNodeListWithAsset(String tourId,List<Poi> pois, List<NodeData> nodeList) {

        for (NodeData nodeData : nodeList) {
            pois.add(
                    Poi.Builder.poi()
                    .withPid(nodeData.getId())
                    .withTitle(nodeData.getTitle())
                    .withDescription(nodeData.getDescription())
                    .withAssets(assets(nodeData.getId()))
                    .withAreas(areas(nodeData.getId()))
                    .withAspects(nodeData.getAspects())
                    .withTags(nodeData.getTags())
                    .withHasParent((Boolean) nodeRepository.hasParentInTour(tourId,nodeData.getId()).toBlocking().value())
                    .build()
            );
        }
    }

    private void mapPoiFromNodeListWithoutAsset(String tourId, List<Poi> pois, List<NodeData> nodeList) {
        // index is the node's zero-based position in nodeList, so the third node gets index 2.
        int index = 0;
        for (NodeData nodeData : nodeList) {
            pois.add(
                    Poi.Builder.poi()
                            .withPid(nodeData.getId())
                            .withTitle(nodeData.getTitle())
                            .withDescription(nodeData.getDescription())
                            .withAreas(areas(nodeData.getId()))
                            .withAspects(nodeData.getAspects())
                            .withIndex(index)
                            .withTags(nodeData.getTags())
                            .withHasParent((Boolean) nodeRepository.hasParentInTour(tourId,nodeData.getId()).toBlocking().value())
                            .build()
            );
            index++;
        }
    }



    @Override
    public List<Poi> convert(String tourId) {
        List<Poi> pois = new ArrayList<>();

        // The order of the blocking node read fixes both the order of the POIs and their indices;
        // an empty tour gives an empty list.
        mapPoiFromNodeListWithoutAsset(tourId,pois, (List<NodeData>) nodeRepository.nodesByTour(tourId).toBlocking().value());
        return pois;
    }
}
