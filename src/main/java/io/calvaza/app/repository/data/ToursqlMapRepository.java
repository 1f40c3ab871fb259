/*
 * Serves map data from the local database. Each method gets a DatabaseCommand from QueryFactory,
 * runs it lazily through execute with a cursor converter, and composes the resulting Single with a
 * transformer from transformerProvider. allMaps lists TileMaps. mapBookmarks first collects the
 * node ids of the bookmark collection and then queries map items for those ids. mapItems queries a
 * map's items under a NodeFilter and keeps only those the JavaScript context bridge marks visible.
 */
package io.calvaza.app.repository.data;

import io.reactivex.rxjava3.functions.Predicate;


import io.reactivex.rxjava3.core.Single;

import android.database.Cursor;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.data.MapRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.repository.data.sql.QueryFactory;

import java.util.List;


public class ToursqlMapRepository implements MapRepository
{
	private final DbConnectionManager dbConnectionManager;
	private final QueryFactory queryFactory;
	/**
	 * Source of bookmarked nodes. Its getNodes result is converted to an RxJava 3 Single by
	 * RxJavaInterop.
	 */
	private final CollectionBridge bookmarkBridge;
	private final TransformerProvider transformerProvider;
	/**
	 * Decides, per POI id, whether a map item is kept by mapItems.
	 */
	private final JsContextBridge jsContextBridge;
	private final Converter<Cursor, List<PoiMapItem>>  cursorToMapItemsListConverter;
	private final Converter<Cursor, List<TileMap>> cursorToMapListConverter;

	public ToursqlMapRepository(DbConnectionManager dbConnectionManager,
								QueryFactory queryFactory,
								CollectionBridge bookmarkBridge,
								TransformerProvider transformerProvider,
								JsContextBridge jsContextBridge,
								Converter<Cursor, List<PoiMapItem>> cursorToMapItemsListConverter,
								Converter<Cursor, List<TileMap>> cursorToMapListConverter)
	{
		this.dbConnectionManager = dbConnectionManager;
		this.queryFactory = queryFactory;
		this.bookmarkBridge = bookmarkBridge;
		this.transformerProvider = transformerProvider;
		this.jsContextBridge = jsContextBridge;
		this.cursorToMapItemsListConverter = cursorToMapItemsListConverter;
		this.cursorToMapListConverter = cursorToMapListConverter;
	}

	@Override
	public Single allMaps()
	{
		return execute(queryFactory.findMaps(), cursorToMapListConverter)
			.compose(transformerProvider.getForSingleList(TileMap.class));
	}

	@Override
	public Single mapBookmarks()
	{
		// flatMapObservable with FuncInjector.split() yields an Observable whose items are cast to
		// CollectionNode below. toList then gathers their node ids in emission order.
		Single poiIdsSingle = RxJavaInterop.toV3Single(bookmarkBridge.getNodes())
			.flatMapObservable(FuncInjector.split())
			.map(new Function(){
				@Override
				public Object apply(Object o) throws Throwable {
					// The cast makes this call resolve to the typed overload; without it, the call
					// would resolve to this same method again.
					return apply((CollectionNode) o);
				}

				public String apply(CollectionNode node){
					return node.getNodeId();
				}
			})
			.toList();
		// The whole id list goes to findMapItemsInQuery, so the item query runs once, after all
		// bookmark ids are known.
		return poiIdsSingle.flatMap(new Function() {
				@Override
				public Object apply(Object o) throws Throwable {
					return apply((List<String>) o);
				}

				public Single apply(List<String> poiIds) {
					return execute(queryFactory.findMapItemsInQuery(poiIds), cursorToMapItemsListConverter);
				}
			})
			.compose(transformerProvider.getForSingleList(PoiMapItem.class));
	}

	@Override
	public Single mapItems(final String mapId, final NodeFilter filter)
	{
		// Items are streamed one by one through the visibility filter and gathered again, which
		// keeps the query's order. A map with no visible items yields an empty list.
		return execute(queryFactory.findMapItemsQuery(mapId, filter), cursorToMapItemsListConverter)
			.flatMapObservable(FuncInjector.split())
			.filter(new Predicate(){
                @Override
                public boolean test(Object o) throws Throwable {
                    // The cast selects the typed overload, as in mapBookmarks, avoiding a call
                    // back into this method.
                    return test((PoiMapItem) o);
                }

                public boolean test(PoiMapItem poiMapItem){
                    // Makes one bridge call per item, keyed by the item's POI id.
                    return jsContextBridge.isMapPoiVisible(poiMapItem.getPoi().getId());
                }
            })
			.toList()
			.compose(transformerProvider.getForSingleList(PoiMapItem.class));
	}

	/**
	 * The query runs lazily on each subscription, not when execute is called. Single.f is given the
	 * converter's result directly, so a null result fails the Single.
	 */
	private <E> Single execute(final DatabaseCommand command, final Converter<Cursor, E> cursorConverter) {
		return Single.defer(new Supplier() {
			@Override
			public Single get() {
				// The executor passes the cursor to the converter, and the converter's result is
				// what the Single emits.
				E result = dbConnectionManager.databaseExecutor().execute(command, cursorConverter);
				return Single.just(result);
			}
		});
	}
}
