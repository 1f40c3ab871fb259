/*
 * Plays video with no controls: two video listeners adjust wrapper's ratio and cropping, wrapper
 * uses the fixed-height resize mode, and each load starts at the same offset instead of a saved
 * position.
 */
package io.calvaza.android.player.video.views;

import android.content.Context;
import android.util.AttributeSet;

import io.calvaza.android.player.video.listener.video.CompositeVideoListener;
import io.calvaza.android.player.video.listener.video.CroppingLayoutVideoListener;
import io.calvaza.android.player.video.listener.video.SettingLayoutRatioVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;

public class FixedVideoView extends AbsVideoView {


    public FixedVideoView(Context context) {
        this(context, null);
    }

    public FixedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Both listeners get wrapper and are registered together as one composite listener.
        player.addVideoListener(
                CompositeVideoListener.compositeVideoListener(
                        new SettingLayoutRatioVideoListener(wrapper),
                        new CroppingLayoutVideoListener(this, wrapper))
        );
        // 2: fixed height resize mode
        wrapper.setResizeMode(2);
    }

    @Override
    public boolean load(VideoTrack videoTrack) {
        boolean loadingStatus = super.load(videoTrack);
        if (loadingStatus) {
            // The same offset is used for every track; no saved position is read. A failed load
            // returns false without seeking.
            player.seekTo(player.getCurrentWindowIndex(), 3000L);
            return true;
        }
        return false;
    }
}
