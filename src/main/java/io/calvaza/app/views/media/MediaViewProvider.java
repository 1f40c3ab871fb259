/*
 * Builds a page view per asset, returning null to decline it, and starts or pauses pages.
 */
package io.calvaza.app.views.media;

import android.content.Context;
import android.view.View;

import io.calvaza.app.mvp.bean.AssetUri;

public interface MediaViewProvider {

    View createViewFor(Context context, AssetUri assetUri);

    void onViewPause(View pausedView);

    void onViewStart(View startedView);
}
