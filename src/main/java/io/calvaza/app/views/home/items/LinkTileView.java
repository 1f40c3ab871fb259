/*
 * Renders a link tile as a full-size image with an optional text panel laid over it. The
 * constructor builds both children in code. bind() loads the tile's image path as a file URI, sets
 * the panel's title and color, and places or hides the panel according to the tile's panel
 * position.
 */
package io.calvaza.app.views.home.items;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaLinkTile;
import io.calvaza.app.views.home.CalvazaTileView;
import io.calvaza.app.views.images.UrlImageView;

public class LinkTileView extends RelativeLayout implements CalvazaTileView {

    private final UrlImageView imageView;
    private final TextView panelView;

    public LinkTileView(Context context) {
        super(context);

        imageView = new UrlImageView(context);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is added first, so the panel added after it draws on top.
        addView(imageView);

        Context panelContext = new ContextThemeWrapper(context, 2131886438);
        panelView = new TextView(panelContext);
        panelView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(panelView);
    }

    @Override
    public void bind(CalvazaTile tile) {
        // Other tile types are ignored and leave the view as it was last bound.
        if (tile instanceof CalvazaLinkTile) {
            CalvazaLinkTile linkTile = (CalvazaLinkTile) tile;
            imageView.load(UriUtils.pathToFileUri(linkTile.getImagePath()));
            panelView.setText(linkTile.getTitle());
            panelView.setBackgroundColor(linkTile.getPanelColor());
            switch (linkTile.getPanelPosition()) {
                case NONE:
                    panelView.setVisibility(GONE);
                    break;
                case TOP:
                    panelView.setVisibility(VISIBLE);
                    ((LayoutParams) panelView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    ((LayoutParams) panelView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case BOTTOM:
                    panelView.setVisibility(VISIBLE);
                    ((LayoutParams) panelView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    ((LayoutParams) panelView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
            }
        }
    }
}
