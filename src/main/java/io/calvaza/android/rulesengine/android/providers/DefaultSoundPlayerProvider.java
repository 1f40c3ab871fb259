package io.calvaza.android.rulesengine.android.providers;

import android.content.Context;
import android.media.MediaPlayer;

import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.R;

/**
 * Provides a MediaPlayer playing the default sound, created from the given context.
 */
public class DefaultSoundPlayerProvider implements Provider<MediaPlayer> {

    private final Context context;

    public DefaultSoundPlayerProvider(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public MediaPlayer get() {
        // MediaPlayer.create returns null when the resource cannot be prepared. Each call builds a
        // new player that the caller must release.
        return MediaPlayer.create(context, R.raw.default_sound);
    }
}
