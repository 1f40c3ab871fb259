/*
 * Lifecycle hook that clears the stored video positions whenever an activity other than
 * MediaActivity is created.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Bundle;

import io.calvaza.android.player.video.repository.PositionRepository;
import io.calvaza.app.activities.MediaActivity;

/**
 * Video positions are kept while the media viewer is in use; any other screen forgets them, so a
 * video opened later starts from the beginning.
 */
public class ClearingSavedVideoPositionsLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final PositionRepository positionRepository;

    public ClearingSavedVideoPositionsLifecycleCallback(PositionRepository positionRepository) {
        this.positionRepository = positionRepository;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only creation is checked: returning to an existing screen does not clear the positions,
        // and instanceof lets any MediaActivity subclass keep them as well.
        if (!(activity instanceof MediaActivity)) {
            positionRepository.clearAll();
        }
    }
}
