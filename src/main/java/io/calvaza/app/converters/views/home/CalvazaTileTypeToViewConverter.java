/*
 * Creates a new tile view for each requested tile type, each built with the context given at
 * construction.
 */
package io.calvaza.app.converters.views.home;

import android.content.Context;
import android.view.View;

import io.calvaza.android.common.Converter;
import io.calvaza.app.views.home.CalvazaTileType;
import io.calvaza.app.views.home.items.AgendaEventsTileView;
import io.calvaza.app.views.home.items.LinkTileView;
import io.calvaza.app.views.home.items.TourTileView;

public class CalvazaTileTypeToViewConverter implements Converter<CalvazaTileType, View> {
    private final Context context;

    public CalvazaTileTypeToViewConverter(Context context) {
        this.context = context;
    }

    @Override
    public View convert(CalvazaTileType value) {
        // LINK, TOUR and EVENT are the only handled types. Any other value throws RuntimeException
        // with the type's name, and a null value throws NullPointerException at the switch.
        switch (value) {
            case LINK:
                return new LinkTileView(context);
            case TOUR:
                return new TourTileView(context);
            case EVENT:
                return new AgendaEventsTileView(context);
            default:
                throw new RuntimeException("Tile view not implemented for " + value.name());
        }
    }
}
