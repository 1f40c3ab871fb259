package io.calvaza.app.converters.views;

import io.reactivex.rxjava3.core.BackpressureStrategy;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;



import io.calvaza.android.common.Converter;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.providers.MbTilesMapViewProvider;
import io.calvaza.android.map.providers.OsmMapViewProvider;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.bean.map.MapType;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.network.FileDownloader;

/**
 * Picks a map provider by tile map type. MBTiles maps are downloaded to a file, and other
 * types use OSM.
 */
public class TileMapToMapViewProviderConverter implements Converter<TileMap, MapViewProvider> {
    private final int bgColor;
    private final FileDownloader fileDownloader;

    public TileMapToMapViewProviderConverter(FileDownloader fileDownloader) {
        this.fileDownloader = fileDownloader;
        Integer bgColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.maps.map.background.color");
        // An unset background colour becomes 0.
        this.bgColor = bgColor == null ? 0 : bgColor;
    }

    @Override
    public MapViewProvider convert(TileMap value) {

        if(value.getType() == MapType.MAP_MBTILES) {
            // The provider opens the file once the download completes.
            return new MbTilesMapViewProvider(RxJavaInterop.toV1Observable(fileDownloader.download(value.getUri()), BackpressureStrategy.BUFFER), true, bgColor);
        } else {
            return new OsmMapViewProvider();
        }
    }
}
