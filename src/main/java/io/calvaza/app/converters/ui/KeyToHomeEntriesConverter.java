/*
 * Turns a screen key into its home entries by building a UI configuration path from the key. In
 * landscape it tries a landscape-specific list first and falls back to the general list when that
 * one is empty.
 */
package io.calvaza.app.converters.ui;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.inspectors.DeviceInspector;

import java.util.List;

public class KeyToHomeEntriesConverter implements Converter<String, List<HomeEntry>> {
    private final CalvazaUiRetriever uiRetriever;
    private final DeviceInspector deviceInspector;

    public KeyToHomeEntriesConverter(CalvazaUiRetriever uiRetriever, DeviceInspector deviceInspector) {
        this.uiRetriever = uiRetriever;
        this.deviceInspector = deviceInspector;
    }

    @Override
    public List<HomeEntry> convert(String value) {
        // Only landscape has a dedicated list; any other orientation goes straight to the general
        // key.
        if(deviceInspector.getOrientation() == DeviceOrientation.LANDSCAPE) {
            List<HomeEntry> landscapeEntries = uiRetriever.getHomeEntries("template.mobile2.tileset.screen." + value + ".landscape.list.entries");
            // An empty landscape list counts as missing. For key "main" in landscape with no
            // entries, the general key template.mobile2.tileset.screen.main.list.entries is read
            // instead.
            if (ListUtils.isNotEmpty(landscapeEntries)) {
                return landscapeEntries;
            }
        }

        return uiRetriever.getHomeEntries("template.mobile2.tileset.screen." + value + ".list.entries");
    }
}
