package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Context;

import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.app.activities.MediaActivity;
import io.calvaza.app.activities.SyncSlideshowActivity;
import io.calvaza.app.activities.TourDetailActivity;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.utils.AndroidDataSerializer;

/**
 * Lifecycle callback stopping the running audio player when starting any {@link Activity}, except for {@link MediaActivity},
 * {@link TourDetailActivity} if the id is the same as the last one loaded and {@link SyncSlideshowActivity} if the id is the same as the last one loaded.
 */
public class StoppingAudioPlayerLifecycleCallback extends NoOpActivityLifecycleCallback {
    private final Context context;
    private String lastLoadedTourId;
    private String lastLoadedPoiId;

    public StoppingAudioPlayerLifecycleCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof TourDetailActivity) {
            // The returned id replaces the stored one, so a null id from the intent also clears
            // the stored tour id.
            lastLoadedTourId = stopAudioPlayerIfDifferent(AndroidDataSerializer.tourIdFrom(activity.getIntent()), lastLoadedTourId);
        } else if (activity instanceof SyncSlideshowActivity) {
            lastLoadedPoiId = stopAudioPlayerIfDifferent(AndroidDataSerializer.poiIdFrom(activity.getIntent()), lastLoadedPoiId);
        } else if (!(activity instanceof MediaActivity)) {
            stopAudioPlayer();
        }
    }

    /**
     * Stops the player unless the id from the intent matches the last loaded one, and returns the id from the intent.
     */
    private String stopAudioPlayerIfDifferent(String intentId, String lastLoadedId) {
        // A null id always stops the player, even when the last loaded id is also null.
        if (intentId == null || !intentId.equals(lastLoadedId)) {
            stopAudioPlayer();
        }
        return intentId;
    }

    private void stopAudioPlayer() {
        // Any stop forgets the last POI id, so a later slideshow for the same POI is treated as
        // new; the tour id is kept.
        lastLoadedPoiId = null;
        PlayerServiceBridge.stop(context, MainAudioPlayerService.class);
    }
}
