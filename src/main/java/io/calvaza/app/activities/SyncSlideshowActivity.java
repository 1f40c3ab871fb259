/*
 * Plays an audio track while showing the slide whose time range contains the playback position.
 * The presenter supplies the slideshow to displaySyncSlideshow, which puts a seek-bar pin at each
 * slide start, shows the first image, attaches the track and, after 200 ms, loads or plays it.
 * Each progress callback from the player moves the slide index forward or back and loads the new
 * image. Back navigation stays disabled until the first callback. Position and play state are
 * saved and restored across recreation.
 */
package io.calvaza.app.activities;

import org.matomo.sdk.extra.TrackHelper.Screen;

import org.matomo.sdk.extra.TrackHelper;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.SyncSlideshowRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.Slide;
import io.calvaza.app.mvp.bean.SyncSlideshow;
import io.calvaza.app.mvp.presenters.SyncSlideshowPresenter;
import io.calvaza.app.mvp.views.SyncSlideshowView;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.utils.EdgeToEdgeHelper;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.media.audio.UiPlayerView;
import io.calvaza.app.views.media.seekbar.UiMediaSeekBar;

import java.util.ArrayList;
import java.util.List;

public class SyncSlideshowActivity extends BaseActivity implements SyncSlideshowView, PlayerView.OnProgressChangedListener {

    private static final String kAUDIO_PROGRESS = "audioProgress";
    private static final String kAUDIO_STATUS = "audioStatus";

    private SyncSlideshow syncSlideshow;
    private SyncSlideshowPresenter presenter;

    private final Converter<PlayerData, TrackData> playerDataToTrackDataConverter = ConverterInjector.playerDataToTrackDataConverter("poi:detail");

    private UiPlayerView playerView;
    private UiMediaSeekBar seekBar;
    private UrlImageView imageView;
    private ProgressBar progressView;
    private View headerLeftButton;
    private Slide currentSlide;
    /**
     * End of the last slide. Positions at or beyond it no longer advance the slide.
     */
    private int lastSlideEnd;
    /**
     * 1 means play once ready; 0 means only load. It is restored from the saved play status.
     */
    private int needStart;
    private int currentSlideIdx;
    private int prevSlideIdx = -1;
    /**
     * Saved position to seek to after recreation; -1 means there is none.
     */
    private int savedProgress = -1;
    private int currentProgress;
    private int prevProgress;
    /**
     * Makes the restore seek happen on the first progress callback only.
     */
    private boolean soughtTo;

    /**
     * In load-only mode the spinner is hidden here, because no progress callback hides it while
     * nothing plays.
     */
    private void loadOrPlay() {
        if (needStart == 0) {
            playerView.load();
            progressView.setVisibility(View.GONE);
        } else {
            playerView.play();
        }
    }

    @Override
    public void displaySyncSlideshow(SyncSlideshow syncSlideshow) {
        this.syncSlideshow = syncSlideshow;
        // Needs at least one slide: with an empty list, get(size - 1) throws before the later
        // isEmpty check.
        lastSlideEnd = syncSlideshow.getSlides().get(syncSlideshow.getSlides().size() - 1).getEnd();
        currentSlide = syncSlideshow.getSlides().get(0);
        currentSlideIdx = 0;

        List<Integer> listOfPins = new ArrayList<>();

        // Slides starting at 0, 5000 and 12000 give the pins [0, 5000, 12000, Integer.MAX_VALUE];
        // the last value closes the final slide's segment.
        for(Slide slide : syncSlideshow.getSlides()) {
            listOfPins.add(slide.getStart());
        }

        if (!listOfPins.isEmpty()) {
            listOfPins.add(Integer.MAX_VALUE);
        }

        seekBar.setPins(listOfPins);

        if(currentSlide != null) {
            imageView.load(currentSlide.getImageAssetUri().getUri());
        }

        PlayerData playerData = PlayerData.Builder.playerData()
                .withTrackId(syncSlideshow.getAudioAssetUri().getAssetId())
                .withAudioUri(syncSlideshow.getAudioAssetUri().getUri())
                .withTitle("Nomade")
                .build();

        // Re-enabled by the first onProgressChanged call; onBackPressed checks this state.
        headerLeftButton.setEnabled(false);
        playerView.attachTrackData(playerDataToTrackDataConverter.convert(playerData));

        // Load or play is deferred by 200 ms after the track is attached.
        new Handler().postDelayed(this::loadOrPlay, 200);
    }

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.mediaHeaderManager();
    }

    @Override
    public void onBackPressed() {
        // Don't allow back event until audiotrack has loaded
        if (headerLeftButton.isEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_slideshow);

        View headerContainer = findViewById(R.id.media_header_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
        // Removes the header's top margin.
        layoutParams.topMargin = 0;

        playerView = (UiPlayerView) findViewById(R.id.ui_player);
        playerView.setOnProgressChangedListener(this);
        EdgeToEdgeHelper.applyBottomInsetsAsMargin(playerView);

        headerLeftButton = findViewById(R.id.header_left_button);
        seekBar = (UiMediaSeekBar) findViewById(R.id.scrubber_slideshow_sync);
        imageView = (UrlImageView) findViewById(R.id.image_slideshow_sync);
        progressView = (ProgressBar) findViewById(R.id.activity_slideshow_progressbar);
        Drawable drw = progressView.getIndeterminateDrawable();
        if (drw != null) {
            drw.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        // Defaults to playing; the saved status overrides it when the activity is recreated.
        needStart = 1;
        if (savedInstanceState != null && savedInstanceState.containsKey(kAUDIO_PROGRESS))
            savedProgress = savedInstanceState.getInt(kAUDIO_PROGRESS);
        if (savedInstanceState != null && savedInstanceState.containsKey(kAUDIO_STATUS))
            needStart = savedInstanceState.getInt(kAUDIO_STATUS);

        presenter = new SyncSlideshowPresenter(this,
                SyncSlideshowRepositoryInjector.syncSlideshowRepository(),
                AndroidDataSerializer.poiIdFrom(getIntent()));

        presenter.startPresenting();

        TrackHelper session = TrackHelper.track();
        String path = "/poi/" + AndroidDataSerializer.poiIdFrom(getIntent()) + "/sync_slideshow/";
        Screen screenView = session.screen(path);
        screenView.with(MatmotoClient.matomoTracker());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter after the base class has been destroyed.
        presenter.stopPresenting();
    }

    @Override
    public void onProgressChanged(int position) {
        headerLeftButton.setEnabled(true);

        if (position > 0) {
            if (progressView.getVisibility() != View.GONE) {
                progressView.setVisibility(View.GONE);
            }
        }

        // Seeks once to the saved position; the callbacks that follow report positions from there.
        if (savedProgress != -1 && !soughtTo) {
            soughtTo = true;
            playerView.seekTo(savedProgress);
        }

        currentProgress = position;

        // Forward case, for positions past the current slide's end but before the last slide's
        // end. Moving forward advances by one index, capped at the last slide; moving backward
        // resets to the first slide. With slides 0–5000, 5000–12000 and 12000–20000 on slide 0, a
        // move from 4900 to 5100 selects slide 1. A jump straight to 15000 also selects only slide
        // 1; a later callback still at or past 12000 moves it on to slide 2.
        if (position >= currentSlide.getEnd() && position < lastSlideEnd) {
            prevSlideIdx = currentSlideIdx;
            if (position > prevProgress) {
                if (currentSlideIdx != syncSlideshow.getSlides().size() - 1) {
                    currentSlideIdx++;
                }
            } else if (position < prevProgress) {
                if (currentSlideIdx != 0)
                    currentSlideIdx = 0;
            }
            currentSlide = syncSlideshow.getSlides().get(currentSlideIdx);
        } else if (position < currentSlide.getStart()) {
            prevSlideIdx = currentSlideIdx;
            if (position < prevProgress)
                while (currentSlideIdx > 0 && position < syncSlideshow.getSlides().get(currentSlideIdx).getStart())
                    currentSlideIdx--;
            currentSlide = syncSlideshow.getSlides().get(currentSlideIdx);
        }

        // Kept so the next callback can tell forward motion from backward.
        prevProgress = position;

        // The image is reloaded only when the index differs from the one before the last change.
        if (prevSlideIdx != currentSlideIdx) {
            imageView.load(currentSlide.getImageAssetUri().getUri());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(kAUDIO_PROGRESS, currentProgress);
        // Stores 1 when the track is playing and 0 otherwise. onCreate reads this back into
        // needStart, so a recreated screen either resumes playback or only loads.
        outState.putInt(kAUDIO_STATUS, needStart == -1 ? 1 : (playerView.isPlaying() ? 1 : 0));
    }
}
