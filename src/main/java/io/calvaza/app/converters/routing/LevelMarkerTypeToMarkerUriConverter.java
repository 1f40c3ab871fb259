/*
 * Maps a level marker type to an icon URI by calling the matching provider on every conversion, so
 * each call gets whatever that provider returns at that moment.
 */
package io.calvaza.app.converters.routing;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.app.mvp.bean.map.routing.Level;

public class LevelMarkerTypeToMarkerUriConverter implements Converter<Level.LevelMarkerType, String> {

    private final Provider<String> stairsMarkerUriProvider;
    private final Provider<String> elevatorsMarkerUriProvider;
    private final Provider<String> poiMarkerUriProvider;

    public LevelMarkerTypeToMarkerUriConverter(Provider<String> stairsMarkerUriProvider, Provider<String> elevatorsMarkerUriProvider, Provider<String> poiMarkerUriProvider) {
        this.stairsMarkerUriProvider = stairsMarkerUriProvider;
        this.elevatorsMarkerUriProvider = elevatorsMarkerUriProvider;
        this.poiMarkerUriProvider = poiMarkerUriProvider;
    }

    @Override
    public String convert(Level.LevelMarkerType levelMarkerType) {

        // Switching on a null type throws NullPointerException; any constant other than POI,
        // STAIRS and ELEVATORS falls to default and returns null.
        switch (levelMarkerType) {
            case POI:
                return poiMarkerUriProvider.get();
            case STAIRS:
                return stairsMarkerUriProvider.get();
            case ELEVATORS:
                return elevatorsMarkerUriProvider.get();
            default:
                return null;
        }
    }
}
