/*
 * Creates a center-cropped URL image view with the default placeholder for IMAGE assets and
 * returns null for other types; it needs no start or pause handling, so both hooks do nothing.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.media.MediaViewProvider;

public class MediaImageViewProvider implements MediaViewProvider {

    @Override
    public View createViewFor(Context context, AssetUri assetUri) {
        if (assetUri.getType() == AssetType.IMAGE) {
            UrlImageView imageView = new UrlImageView(context);
            imageView.useDefaultPlaceholder();
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.loadAndFit(assetUri.getUri());
            return imageView;
        }
        return null;
    }

    @Override
    public void onViewPause(View pausedView) {
    }

    @Override
    public void onViewStart(View startedView) {
    }
}
