/*
 * Creates a zoomable URL image view with the default placeholder for IMAGE assets and returns null
 * for other types.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;

import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.images.UrlTouchImageView;
import io.calvaza.app.views.media.MediaViewProvider;

public class ZoomableImageMediaViewProvider implements MediaViewProvider {

    @Override
    public View createViewFor(Context context, AssetUri assetUri) {
        if (assetUri.getType() == AssetType.IMAGE) {
            UrlTouchImageView view = new UrlTouchImageView(context);
            view.useDefaultPlaceholder();
            view.load(assetUri.getUri());
            return view;
        }
        return null;
    }

    @Override
    public void onViewPause(View pausedView) {
        // Zoom is reset when the pager leaves the page, so the image is unzoomed when the user
        // swipes back to it.
        if (pausedView instanceof UrlTouchImageView) {
            ((UrlTouchImageView) pausedView).resetZoom();
        }
    }

    @Override
    public void onViewStart(View startedView) {

    }
}
