/*
 * Builds a fallback page for any asset, whatever its type: a black frame with a 56 dp icon
 * centered in it. Start and pause do nothing.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;

public class PlaceHolderViewProvider implements MediaViewProvider {
    @Override
    public View createViewFor(Context context, AssetUri assetUri) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_video_placeholder);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimensionUtils
                .dpToPx(56), DimensionUtils.dpToPx(56));
        imageView.setLayoutParams(layoutParams);
        // The image view holds this same params object, so setting gravity after setLayoutParams
        // still takes effect when the view is added.
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(imageView);
        return frameLayout;
    }

    @Override
    public void onViewPause(View pausedView) {
    }

    @Override
    public void onViewStart(View startedView) {
    }
}
