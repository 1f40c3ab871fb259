/*
 * Feeds BasicPoi items from ItemListAdapter into PoiTileView tiles for a RecyclerView. Each tile
 * is wrapped in a FrameLayout that carries a clickable foreground, and the holder keeps a direct
 * reference to the inner tile so onBindViewHolder can bind it. On every bind the poi id is run
 * through pidToUsageConverter to get the picture type, and the adapter-wide ratio, anchor and
 * square-picture settings are passed along.
 */
package io.calvaza.app.views.poi;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.views.ItemListAdapter;

public class PoiRecyclerAdapter extends ItemListAdapter<PoiRecyclerAdapter.PoiViewHolder, BasicPoi> {

    private float ratio = 1;
    private int anchor;
    private boolean squarePicture = false;
    /**
     * Maps a poi id to the picture type the tile requests assets for. It can be replaced through
     * setUsageConverter.
     */
    private Converter<String, String> pidToUsageConverter = ConverterInjector.pidToListIconUsageConverter();

    public void setItemRatio(float ratio, int anchor) {
        // Keeps the current squarePicture value while changing ratio and anchor.
        setItemRatio(ratio, anchor, this.squarePicture);
    }

    public void setItemRatio(float ratio, int anchor, boolean squarePicture) {
        this.ratio = ratio;
        this.anchor = anchor;
        this.squarePicture = squarePicture;
    }

    public void setUsageConverter(Converter<String, String> converter) {
        this.pidToUsageConverter = converter;
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final BasicPoi basicPoi = getItemAt(position);
        holder.poiTileView.bind(basicPoi, pidToUsageConverter.convert(basicPoi.getId()), ratio, anchor, squarePicture);
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final PoiTileView view = new PoiTileView(parent.getContext());
        // The holder's item view is the wrapping FrameLayout, while binding goes to the tile
        // inside it.
        return new PoiViewHolder(AnimUtils.wrapWithForeground(view, R.drawable.clickable_background), view);
    }

    public static class PoiViewHolder extends RecyclerView.ViewHolder {

        public final PoiTileView poiTileView;

        public PoiViewHolder(FrameLayout v, PoiTileView poiTileView) {
            super(v);
            this.poiTileView = poiTileView;
        }
    }
}
