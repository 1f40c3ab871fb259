/*
 * Contract for row views that the adapter first configures and then binds to a related item.
 */
package io.calvaza.app.views.relations;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

public interface RelatedPoiView {
    void bind(RelatedPoiItem item);

    void applyConfiguration(RelatedPoiRecyclerConfiguration configuration);
}
