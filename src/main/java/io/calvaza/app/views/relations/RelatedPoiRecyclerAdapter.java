/*
 * Adapter for related-POI rows that builds one row view per relation type and binds each item
 * together with a shared layout configuration. getItemViewType encodes the item's relation type as
 * its enum ordinal, and onCreateViewHolder turns that number back into the type to ask the factory
 * for a matching view. The view is wrapped in a foreground view, and the holder keeps both.
 * Binding passes the configuration and then the item to the inner view. The configuration handed
 * to rows is whatever was last set, and it is null until setRelatedPoiRecyclerConfiguration is
 * called.
 */
package io.calvaza.app.views.relations;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.injectors.views.GenericRelationInjectors;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.ItemListAdapter;
import io.calvaza.app.views.ViewFactory;

public class RelatedPoiRecyclerAdapter extends ItemListAdapter<RelatedPoiRecyclerAdapter.RelatedPoiViewHolder, RelatedPoiItem> {

    private ViewFactory<RelationType> relationTypeViewFactory = GenericRelationInjectors.relationTypeViewFactory();
    private RelatedPoiRecyclerConfiguration configuration;

    @Override
    public int getItemViewType(int position) {
        // Using the ordinal gives each relation type its own view type, so recycled views are only
        // reused for rows of the same type. onCreateViewHolder must decode it with the same enum.
        return getItemAt(position).getType().ordinal();
    }

    public void setRelatedPoiRecyclerConfiguration(final RelatedPoiRecyclerConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void onBindViewHolder(RelatedPoiViewHolder holder, int position) {
        // The base adapter's binding runs first. Only after that is the row view filled.
        super.onBindViewHolder(holder, position);
        holder.bind(getItemAt(position), configuration);
    }

    @Override
    public RelatedPoiRecyclerAdapter.RelatedPoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        // values()[viewType] reverses the ordinal from getItemViewType. For example, view type 0
        // becomes the first RelationType constant.
        final View view = relationTypeViewFactory.create(context, RelationType.values()[viewType]);
        // The holder's itemView is this wrapper, not the factory's view. The wrapper fills the
        // parent's width and takes the content's height.
        View foregroundView = AnimUtils.wrapWithForeground(view, 2131230843);
        foregroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RelatedPoiViewHolder(foregroundView, view);
    }

    public static class RelatedPoiViewHolder extends RecyclerView.ViewHolder {

        private final View view;

        public RelatedPoiViewHolder(View itemView, View view) {
            super(itemView);
            this.view = view;
        }

        /**
         * The configuration is applied before the item is bound, so layout settings such as the
         * image ratio are in place when content loads. Views that do not implement RelatedPoiView
         * stay unbound.
         */
        public void bind(RelatedPoiItem item, RelatedPoiRecyclerConfiguration configuration) {
            if (view instanceof RelatedPoiView) {
                ((RelatedPoiView) view).applyConfiguration(configuration);
                ((RelatedPoiView) view).bind(item);
            }
        }
    }
}
