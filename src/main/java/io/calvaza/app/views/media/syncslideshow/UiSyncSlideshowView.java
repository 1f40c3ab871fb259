/*
 * Shows a slideshow whose images follow audio playback: a full-size image view with an audio
 * player laid over its bottom edge. load gives the audio track to the player and selects the first
 * slide. The player then reports progress back through onProgressChanged, which moves the slide
 * index by comparing progress with each slide's end value.
 */
package io.calvaza.app.views.media.syncslideshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.Slide;
import io.calvaza.app.mvp.bean.SyncSlideshow;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.media.audio.UiPlayerView;

public class UiSyncSlideshowView extends RelativeLayout implements PlayerView.OnProgressChangedListener {

    private final Converter<PlayerData, TrackData> playerDataToTrackDataConverter =
            ConverterInjector.playerDataToTrackDataConverter("poi:detail");
    /**
     * prevSlideIdx starts at -1, unlike currentSlideIdx, so the first progress callback after load
     * shows slide 0's image.
     */
    private int prevSlideIdx = -1, currentSlideIdx;
    private SyncSlideshow syncSlideshow;
    private UiPlayerView audioView;
    private UrlImageView imageView;
    private Slide currentSlide;
    private int prevProgress;

    public UiSyncSlideshowView(Context context) {
        this(context, null);
    }

    public UiSyncSlideshowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiSyncSlideshowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        imageView = new UrlImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutParams playerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        playerLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        audioView = new UiPlayerView(context, null, 2131886482);
        audioView.setOnProgressChangedListener(this);

        addView(audioView, playerLayoutParams);

        currentSlideIdx = 0;
    }

    public void load(SyncSlideshow slideshow) {
        syncSlideshow = slideshow;
        currentSlideIdx = 0;
        // This expects a non-empty slide list, and the audio asset's id and URI become the
        // player's track data.
        currentSlide = slideshow.getSlides().get(currentSlideIdx);
        PlayerData playerData = PlayerData.Builder.playerData()
                .withTrackId(slideshow.getAudioAssetUri().getAssetId())
                .withAudioUri(slideshow.getAudioAssetUri().getUri())
                .build();
        audioView.attachTrackData(playerDataToTrackDataConverter.convert(playerData));
    }

    @Override
    public void onProgressChanged(int progress) {
        // currentSlide must be set before the first progress callback, since it is dereferenced
        // here. A slide change is checked once progress reaches the current slide's end or falls
        // below the previous slide's end.
        if (progress >= currentSlide.getEnd()
                || (currentSlideIdx > 0 && progress < syncSlideshow.getSlides().get(currentSlideIdx - 1).getEnd())) {
            // The slide moves by one per callback. With slide ends 5000 and 12000 and slide 1
            // current, progress 4000 is below slide 0's end and steps back to slide 0. Progress
            // 12000 reaches slide 1's end and steps on to slide 2.
            prevSlideIdx = currentSlideIdx;
            // The direction of travel comes from which boundary was crossed. A move past either
            // end of the slide list throws from get.
            if (progress >= currentSlide.getEnd()) {
                currentSlideIdx++;
            } else {
                currentSlideIdx--;
            }
            currentSlide = syncSlideshow.getSlides().get(currentSlideIdx);
        }
        prevProgress = progress;
        if (prevSlideIdx != currentSlideIdx) {
            imageView.loadAndFit(currentSlide.getImageAssetUri().getUri());
        }
    }
}
