/*
 * Copies ids position by position into an array the size of the list. An empty list gives an empty
 * array. A null list or a null item throws NullPointerException.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.BasicPoi;

import java.util.List;

/**
 * The ids of the items, in list order.
 */
public class BasicPoiToPoiIdArrayConverter implements Converter<List<BasicPoi>, String[]> {

    @Override
    public String[] convert(List<BasicPoi> items) {
        String[] ids = new String[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getId();
        }
        return ids;
    }
}
