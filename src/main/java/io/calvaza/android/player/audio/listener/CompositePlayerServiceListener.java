/*
 * Fans each player callback out to a fixed list of listeners, so a service can hold one listener
 * that stands for several. Listeners run one after another in the order given to the factory, on
 * the caller's thread. An exception from one of them ends that event for the ones after it.
 */
package io.calvaza.android.player.audio.listener;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.AudioPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;

import java.util.Arrays;
import java.util.List;

public class CompositePlayerServiceListener implements AudioPlayerServiceListener {

    /**
     * Fixed-size list backed by the varargs array; listeners can't be added or removed later.
     */
    private final List<AudioPlayerServiceListener> listeners;

    /**
     * Private, so instances come only from the static factory.
     */
    private CompositePlayerServiceListener(AudioPlayerServiceListener... listeners) {
        this.listeners = Arrays.asList(listeners);
    }

    /**
     * Returned as the interface type. With no arguments the composite does nothing on every event,
     * and a null element throws NullPointerException when an event reaches it.
     */
    public static AudioPlayerServiceListener compositePlayerServiceListener(
            AudioPlayerServiceListener... listeners) {
        return new CompositePlayerServiceListener(listeners);
    }

    @Override
    public void onCreate(AudioPlayerService service) {
        // Each callback below uses this same loop, so the order of the arguments is the order in
        // which listeners are notified.
        for (AudioPlayerServiceListener listener : listeners) {
            listener.onCreate(service);
        }
    }

    @Override
    public void onPause(AudioPlayerService player, TrackData trackData) {
        for(AudioPlayerServiceListener listener : listeners) {
            listener.onPause(player, trackData);
        }
    }

    @Override
    public void onPlay(AudioPlayerService player, TrackData trackData) {
        for(AudioPlayerServiceListener listener : listeners) {
            listener.onPlay(player, trackData);
        }
    }

    @Override
    public void onResume(AudioPlayerService player, TrackData trackData) {
        for(AudioPlayerServiceListener listener : listeners) {
            listener.onResume(player, trackData);
        }
    }

    @Override
    public void onStop(AudioPlayerService player, TrackData trackData) {
        for(AudioPlayerServiceListener listener : listeners) {
            listener.onStop(player, trackData);
        }
    }

}
