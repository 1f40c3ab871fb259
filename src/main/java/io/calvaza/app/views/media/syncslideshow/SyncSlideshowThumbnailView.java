/*
 * Builds a thumbnail tile in code: the image at the given asset URI is centred at its natural
 * size, with a 44 dp play icon from the audio player theme centred over it because it is added
 * second. The view has only this programmatic constructor and cannot be inflated from XML, which
 * is why the ViewConstructor lint warning is suppressed.
 */
package io.calvaza.app.views.media.syncslideshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.images.UrlImageView;

@SuppressLint("ViewConstructor")
public class SyncSlideshowThumbnailView extends FrameLayout {

    public SyncSlideshowThumbnailView(Context context, AssetUri thumbUri) {
        super(context);

        UrlImageView imageView = new UrlImageView(context);
        imageView.load(thumbUri.getUri());
        imageView.useDefaultPlaceholder();
        LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        addView(imageView, imageLayoutParams);

        LayoutParams playLayoutParams = new LayoutParams(DimensionUtils.dpToPx(44), DimensionUtils.dpToPx(44));
        playLayoutParams.gravity = Gravity.CENTER;

        UrlImageView playImageView = new UrlImageView(context);
        playImageView.load(UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever()
                .getImagePath("template.mobile2.medias.audio.player.button.play.image")));
        addView(playImageView, playLayoutParams);
    }
}
