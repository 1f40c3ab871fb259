/*
 * Adapter that lists detailed maps in a spinner, showing one label per map in both the closed view
 * and the dropdown. The maps are copied into an internal list on each attach, which refreshes the
 * views. Each label is looked up from the UI text store by a key built from the map's floor, and
 * falls back to the tile map's own name when no text is found. Row background and text style are
 * fetched once when the adapter is built and applied only when a row view is first inflated.
 */
package io.calvaza.app.views.map;


import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MapSelectorAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; callers' lists are copied in, so later changes to them do not reach
     * the adapter.
     */
    private final List<DetailedMap> maps = new ArrayList<>();
    /**
     * The text style and colour are fetched once, when the adapter is created, and not on each
     * bind.
     */
    private final TextStyle entryTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.maps.selector.title.text.style");
    private final Integer entryBgColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.maps.selector.background.color");

    private int entryBgColor() {
        // A missing configured colour falls back to white.
        return entryBgColor == null ? Color.WHITE : entryBgColor;
    }

    private String getMapName(int position, String prefix) {

        // Example: the prefix "template.mobile2.maps.selector.level." and floor 2 give the key
        // "template.mobile2.maps.selector.level.2".
        String floor = new StringBuilder(prefix).append(getItem(position).getTileMap().getFloor()).toString();
        String mapName = CalvazaUi.calvazaUiRetriever().getText(floor);

        // Both a null and an empty text count as not found, so the tile map's own name is used.
        if (mapName == null || mapName.isEmpty()) {
            mapName = getItem(position).getTileMap().getName();
        }

        return mapName;
    }

    public void attachMaps(List<DetailedMap> maps) {
        // Replaces the contents instead of appending, then tells the spinner to rebuild its rows.
        this.maps.clear();
        this.maps.addAll(maps);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public DetailedMap getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Matches with equals and returns -1 when the map is not in the list.
     */
    public int getIndexOf(DetailedMap map) {
        return maps.indexOf(map);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Styling happens only on first inflation; recycled rows keep it, and only their text is
        // set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_mobile2_maps_selector_item, parent, false);

            convertView.setBackgroundColor(entryBgColor());
            // The item layout's root must be a TextView for this cast and the setText below.
            UiUtils.applyTextStyle((TextView) convertView, entryTextStyle);
        }

        // The label may contain HTML, which is converted to trimmed styled text before display.
        final String mapName = getMapName(position, "template.mobile2.maps.selector.level.");

        ((TextView) convertView).setText(HtmlUtils.htmlToTrimmedSpanned(mapName));
        return convertView;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The dropdown rows use their own layout but the same colour, style and naming as the
            // closed view.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_mobile2_maps_selector_dropdown_item, parent, false);

            convertView.setBackgroundColor(entryBgColor());
            UiUtils.applyTextStyle((TextView) convertView, entryTextStyle);
        }

        // Uses the same key prefix as getView, so the closed and open spinner show the same label.
        final String mapName = getMapName(position, "template.mobile2.maps.selector.level.");

        ((TextView) convertView).setText(HtmlUtils.htmlToTrimmedSpanned(mapName));
        return convertView;
    }
}
