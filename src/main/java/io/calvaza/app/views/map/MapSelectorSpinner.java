/*
 * Map level picker that places a dropdown Spinner under a 32dp pictogram in a FrameLayout and
 * gives both the same configured background colour. The maps it lists live in an adapter created
 * with the view. Callers attach maps, then select one by value or read one by position, and their
 * item-selected and touch listeners are passed to the inner spinner.
 */
package io.calvaza.app.views.map;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.views.images.UrlImageView;

import java.util.List;

public class MapSelectorSpinner extends FrameLayout {

    private final Spinner spinner;
    /**
     * Created with the view, so attachMaps can be called right after construction.
     */
    private final MapSelectorAdapter adapter = new MapSelectorAdapter();

    public MapSelectorSpinner(Context context) {
        this(context, null);
    }

    public MapSelectorSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapSelectorSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Forces dropdown mode instead of the dialog mode a spinner can also use.
        spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        spinner.setAdapter(adapter);
        final UrlImageView imageView = new UrlImageView(context);
        // A 32dp square icon pinned to the end edge and centred vertically, placed 12dp in from
        // the end.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimensionUtils.dpToPx(32), DimensionUtils.dpToPx(32));
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.setMargins(0, 0, DimensionUtils.dpToPx(12), 0);
        final String imageURL = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.maps.selector.pictogram.choose.image");
        // The configured image path is turned into a file URI before the image view loads it.
        final String imageUri = UriUtils.pathToFileUri(imageURL);
        imageView.load(imageUri);
        imageView.setLayoutParams(params);

        ViewUtils.addViews(this, spinner, imageView);
        // Runs after the children exist, because it also colours the inner spinner.
        setBackground();
    }

    private void setBackground() {
        final Integer backgroundColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.maps.selector.background.color");
        // Frame and spinner share one colour, falling back to white when none is configured.
        setBackgroundColor(backgroundColor == null ? Color.WHITE : backgroundColor);
        spinner.setBackgroundColor(backgroundColor == null ? Color.WHITE : backgroundColor);
    }

    public void attachMaps(List<DetailedMap> maps) {
        adapter.attachMaps(maps);
    }

    public DetailedMap getMapAt(int index) {
        // Reads the adapter's list directly, so the index must be within the attached maps.
        return adapter.getItem(index);
    }

    public void setMapSelected(DetailedMap map) {
        // The map is found by equals in the adapter's list, so it must be one of the attached
        // maps.
        spinner.setSelection(adapter.getIndexOf(map));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        // Positions reported to the listener are adapter positions, matching getMapAt.
        spinner.setOnItemSelectedListener(listener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Touch listeners go to the inner spinner, not to this frame, so touches on the spinner
        // reach them.
        spinner.setOnTouchListener(listener);
    }
}
