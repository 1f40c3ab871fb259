/*
 * Fills an array sized to the list with each item's POI id. An empty list gives an empty array. A
 * null list, item or POI throws NullPointerException.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.map.PoiMapItem;

import java.util.List;

/**
 * The ids of the items, in list order.
 */
public class PoiMapItemToPoiIdArrayConverter implements Converter<List<PoiMapItem>, String[]> {

    @Override
    public String[] convert(List<PoiMapItem> items) {
        String[] ids = new String[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getPoi().getId();
        }
        return ids;
    }
}
