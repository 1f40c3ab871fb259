/*
 * Builds one PoiListTileView per row and binds each BasicPoi together with a usage string derived
 * from that POI's id. The converter defaults to one from the injector, and the owning view can
 * replace it. setItemRatio stores ratio, anchor and squarePicture so the owning views can
 * configure the tiles.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.common.Converter;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.views.ItemListAdapter;
import io.calvaza.app.views.poi.PoiListTileView;

public class PoiListRecyclerAdapter extends ItemListAdapter<PoiListRecyclerAdapter.PoiListViewHolder, BasicPoi> {

    /**
     * Keeps a typed reference to the tile so binding needs no cast of itemView.
     */
    public static class PoiListViewHolder extends RecyclerView.ViewHolder {

        public final PoiListTileView poiTileView;

        public PoiListViewHolder(PoiListTileView poiTileView) {
            super(poiTileView);
            this.poiTileView = poiTileView;
        }
    }


    private float ratio = 1.0f;
    private int anchor;
    private boolean squarePicture = false;

    /**
     * Resolved once per adapter instance; setUsageConverter replaces it for all later binds.
     */
    private Converter<String, String> pidToUsageConverter = ConverterInjector.pidToListIconUsageConverter();

    public PoiListRecyclerAdapter() {
    }

    public void setItemRatio(float ratio, int anchor) {
        // The two-argument form always resets squarePicture to false.
        setItemRatio(ratio, anchor, false);
    }

    public void setUsageConverter(Converter<String, String> converter) {
        pidToUsageConverter = converter;
    }

    @Override
    public void onBindViewHolder(PoiListViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        BasicPoi poi = getItemAt(position);
        // The converter runs on every bind, so it runs again whenever a recycled row scrolls back
        // into view.
        holder.poiTileView.bind(poi, pidToUsageConverter.convert(poi.getId()));
    }

    @Override
    public PoiListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each tile is created with the parent's context; no layout params are set here.
        return new PoiListViewHolder(new PoiListTileView(parent.getContext()));
    }

    public void setItemRatio(float ratio, int anchor, boolean squarePicture) {
        this.ratio = ratio;
        this.anchor = anchor;
        this.squarePicture = squarePicture;
    }

}
