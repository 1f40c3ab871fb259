/*
 * Fans each update event out to a fixed list of listeners, so one updater can drive several
 * reactions at once. Listeners are called in the order they were given to the factory, on the
 * thread that raised the event, and each receives the event's arguments unchanged.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

import java.util.Arrays;
import java.util.List;

public class CompositeUpdateServiceListener implements UpdateServiceListener {

    private final List<UpdateServiceListener> listeners;

    /**
     * Private so instances come from the static factory; the list wraps the varargs array and has
     * a fixed size.
     */
    private CompositeUpdateServiceListener(UpdateServiceListener... listeners) {
        this.listeners = Arrays.asList(listeners);
    }

    public static UpdateServiceListener compositeUpdateServiceListener(UpdateServiceListener... listeners) {
        return new CompositeUpdateServiceListener(listeners);
    }

    @Override
    public void onUpdateCompleted(AbstractUpdateService updateService, boolean globalMode, String id) {
        // A listener that throws ends the loop, so the listeners after it miss this event.
        for (UpdateServiceListener listener : listeners) {
            listener.onUpdateCompleted(updateService, globalMode, id);
        }
    }

    @Override
    public void onUpdateError(AbstractUpdateService updateService, boolean globalMode, String id, Throwable throwable) {
        // The throwable is passed through as received, so every listener sees the same error
        // object.
        for (UpdateServiceListener listener : listeners) {
            listener.onUpdateError(updateService, globalMode, id, throwable);
        }
    }

    @Override
    public void onUpdateProgress(AbstractUpdateService updateService, boolean globalMode, String id, Asset asset) {
        for (UpdateServiceListener listener : listeners) {
            listener.onUpdateProgress(updateService, globalMode, id, asset);
        }
    }

    @Override
    public void onUpdateStarted(AbstractUpdateService updateService, boolean globalMode, String id, int itemsCount) {
        for (UpdateServiceListener listener : listeners) {
            listener.onUpdateStarted(updateService, globalMode, id, itemsCount);
        }
    }
}
