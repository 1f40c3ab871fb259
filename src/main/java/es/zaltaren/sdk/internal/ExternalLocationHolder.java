/*
 * Holds one shared ExternalLocationHolder, created lazily, which keeps the latest external
 * location and a list of listeners for it.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.location.ExternalLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExternalLocationHolder {

    public interface ExternalLocationListener {
        void onExternalLocation(ExternalLocation location);
    }

    /**
     * The synchronized wrapper locks single add and remove calls; iterating over the list still
     * needs the list's own lock.
     */
    public final List<ExternalLocationListener> listeners = Collections.synchronizedList(new ArrayList<>());

    public ExternalLocation externalLocation;

    public static ExternalLocationHolder instance = null;
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    /**
     * Creates the instance on the first call and returns the same one on later calls.
     */
    public static final ExternalLocationHolder getInstance() {
        if (ExternalLocationHolder.instance == null) {
            ExternalLocationHolder.instance = new ExternalLocationHolder();
        }
        ExternalLocationHolder instance = ExternalLocationHolder.instance;
        Intrinsics.checkNotNull(instance);
        return instance;
    }

    /**
     * Removes every listener but keeps the stored location.
     */
    public final synchronized void clearListeners() {
        listeners.clear();
    }
}
