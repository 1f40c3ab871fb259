/*
 * Its constructor builds a frame that centres an aspect-ratio layout holding a surface view, and
 * an ExoPlayer that renders to that surface. Global settings from CalvazaVideo are read once, at
 * construction: an optional bandwidth meter and an optional video listener that receives the
 * player's events. load turns a track into a media source and prepares it. play and pause only set
 * play-when-ready, so they act on whatever was last loaded.
 */
package io.calvaza.android.player.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.injectors.DefaultSubtitleToDataSoureFactoryConverterInjector;
import io.calvaza.android.player.video.injectors.DefaultTrackToMediaSourceConverterInjector;
import io.calvaza.android.player.video.injectors.DefaultVideoToDataSourceFactoryConverterInjector;
import io.calvaza.android.player.video.listener.DispatchingVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;

/**
 * Base of the video views: an ExoPlayer drawing into a surface inside an aspect-ratio layout, which
 * loads a {@link VideoTrack} (progressive, HLS, with or without subtitles) and plays or pauses it.
 */
public class AbsVideoView extends FrameLayout {

    protected final SimpleExoPlayer player;
    protected final AspectRatioFrameLayout wrapper;
    protected final View surfaceView;
    private final Converter<VideoTrack, MediaSource> trackToMediaSourceConverter;
    private VideoTrack currentTrack;

    public AbsVideoView(Context context) {
        this(context, null);
    }

    public AbsVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        wrapper = new AspectRatioFrameLayout(context);
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView = new SurfaceView(context);
        wrapper.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
        // Without a global meter, the builder keeps its own default.
        if (CalvazaVideo.getBandwithMeter() != null) {
            builder.setBandwidthMeter(CalvazaVideo.getBandwithMeter());
        }
        player = builder.build();
        // The cast holds because surfaceView is always the SurfaceView created above.
        player.setVideoSurfaceView((SurfaceView) surfaceView);
        if (CalvazaVideo.videoListener() != null) {
            // The dispatcher is given this view, so the global listener can tell which view an
            // event came from.
            player.addListener(new DispatchingVideoListener(this, CalvazaVideo.videoListener()));
        }
        // One converter per view, built from the default video and subtitle data-source factories;
        // load reuses it for every track.
        trackToMediaSourceConverter = DefaultTrackToMediaSourceConverterInjector.defaultTrackToMediaSourceConverter(
                DefaultVideoToDataSourceFactoryConverterInjector.defaultVideoToDataSourceFactoryConverter(context),
                DefaultSubtitleToDataSoureFactoryConverterInjector.defaultSubtitleToDataSourceFactoryConverter(context));
    }

    /**
     * Prepares the track without starting it; returns false for a null track.
     */
    public boolean load(VideoTrack videoTrack) {
        if (videoTrack == null) {
            return false;
        }
        // Set before conversion, so getCurrentTrack returns this track even if the conversion
        // throws.
        currentTrack = videoTrack;
        // Replaces any source loaded before; prepare starts loading, but playback waits for play.
        player.setMediaSource(trackToMediaSourceConverter.convert(videoTrack));
        player.prepare();
        return true;
    }

    public VideoTrack getCurrentTrack() {
        return currentTrack;
    }

    public long getPosition() {
        return player.getCurrentPosition();
    }

    public boolean isPlaying() {
        // Reports the request to play, not actual playback: it stays true while buffering or after
        // the end, as long as play was the last call.
        return player.getPlayWhenReady();
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void play() {
        player.setPlayWhenReady(true);
    }

    /**
     * Position in milliseconds within the current item.
     */
    public void seekTo(int position) {
        player.seekTo(position);
    }
}
