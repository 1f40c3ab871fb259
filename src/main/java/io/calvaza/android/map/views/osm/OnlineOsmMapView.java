/*
 * Shows a map built from the app's online tile source, without map repetition and with the zoom
 * fixed between levels 0 and 20.
 */
package io.calvaza.android.map.views.osm;

import android.content.Context;

import io.calvaza.android.map.R;
import io.calvaza.android.map.CalvazaMap;

public class OnlineOsmMapView extends AbsOsmMapView {

    public OnlineOsmMapView(Context context) {
        super(context);
        setId(R.id.map_osm_online_view);
        setTileSource(CalvazaMap.onlineTileSource());
        setVerticalMapRepetitionEnabled(false);
        setHorizontalMapRepetitionEnabled(false);

        setMinZoomLevel(0D);
        setMaxZoomLevel(20D);
    }
}
