/*
 * Turns each MBTiles database file emitted by the given observable into a new MbtilesOsmMapView.
 * The view is built with the caller's context, the density flag and a background color.
 */
package io.calvaza.android.map.providers;

import android.content.Context;

import io.calvaza.android.map.MapView;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.views.osm.MbtilesOsmMapView;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class MbTilesMapViewProvider implements MapViewProvider {

    private final Observable<File> mbtilesProvider;
    private final boolean withDensity;
    private final int bgColor;

    public MbTilesMapViewProvider(Observable<File> mbtilesProvider, boolean withDensity) {
        // Without an explicit color the background color passed on is 0.
        this(mbtilesProvider, withDensity, 0);
    }

    public MbTilesMapViewProvider(Observable<File> mbtilesProvider, boolean withDensity, int bgColor) {
        this.mbtilesProvider = mbtilesProvider;
        this.withDensity = withDensity;
        this.bgColor = bgColor;
    }

    @Override
    public Observable<MapView> get(final Context context) {
        // No view is created until something subscribes, and every file emitted, including one
        // emitted again, yields a fresh view.
        return mbtilesProvider.map(new Func1<File, MapView>() {
            @Override
            public MapView call(File db) {
                return new MbtilesOsmMapView(context, db, withDensity, bgColor);
            }
        });
    }
}
