/*
 * Wraps a player view in a frame and lays a centered 56dp play icon over it. The background colour
 * and the icon image come from theme keys. Callers use the two getters to wire playback and
 * clicks. load() turns an asset reference into a track for the player.
 */
package io.calvaza.app.views.media.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.views.AbsVideoView;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.images.UrlImageView;

public class DefaultVideoView extends FrameLayout {

    private final AbsVideoView videoView;
    private final View playButton;

    public DefaultVideoView(Context context) {
        // Convenience constructor that builds its own player view from the same context.
        this(context, new AbsVideoView(context));
    }

    public DefaultVideoView(Context context, AbsVideoView videoView) {
        super(context);
        this.videoView = videoView;
        this.playButton = createPlayButton();

        CalvazaUi.calvazaUiApplier().setBackgroundColor(videoView, "template.mobile2.medias.screen.background.color");

        // The player is added first so that the play button, added after it, is drawn on top of it
        // in the frame.
        addView(videoView);
        addView(playButton);
    }

    private View createPlayButton() {
        // The size is converted from dp so the button keeps the same physical size on every screen
        // density.
        LayoutParams lp = new LayoutParams(DimensionUtils.dpToPx(56), DimensionUtils.dpToPx(56));
        lp.gravity = Gravity.CENTER;

        UrlImageView playButton = new UrlImageView(getContext());
        // Gives the button a fixed id so it can be found by id in the view hierarchy.
        playButton.setId(R.id.play_button);
        String iconPath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.video.player.button.play.image");
        playButton.load(UriUtils.pathToFileUri(iconPath));
        playButton.setLayoutParams(lp);
        return playButton;
    }

    public View getPlayButton() {
        return playButton;
    }

    public AbsVideoView getVideoView() {
        return videoView;
    }

    public void load(AssetUri value) {
        // The asset id becomes the track id, so any listener that receives this track sees the
        // asset id.
        videoView.load(
            VideoTrack.Builder.videoTrack().withTrackId(value.getAssetId()).withUri(value.getUri()).build()
        );
    }

}
