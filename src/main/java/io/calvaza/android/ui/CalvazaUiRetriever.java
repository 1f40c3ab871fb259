/*
 * Typed read access to settings values by key, hiding how the raw values are stored and parsed.
 * Each getter takes only the key, except getInt, which also takes the value to return when the
 * stored one is missing or cannot be read as an integer.
 */
package io.calvaza.android.ui;

import android.graphics.Typeface;

import io.calvaza.android.ui.models.Geometry;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.MenuEntry;
import io.calvaza.android.ui.models.MenuSimpleEntry;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;

import java.util.List;

public interface CalvazaUiRetriever {

    Integer getColor(String key);

    List<Filter> getFilters(String key);

    Geometry getGeometry(String key);

    List<HomeEntry> getHomeEntries(String key);

    String getImagePath(String key);

    int getInt(String key, int defaultValue);

    List<MenuEntry> getMenuEntries(String key);

    List<MenuSimpleEntry> getMenuSimpleEntries(String key);

    String getRawFilePath(String key);

    List<SimpleFilterEntry> getSimpleFilters(String key);

    String getText(String key);

    TextStyle getTextStyle(String key);

    Typeface getTypeface(String key);
}
