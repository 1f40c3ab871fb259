/*
 * Holds a set of positioning callbacks backed by a ConcurrentHashMap, so concurrent adds, removes
 * and iteration do not throw ConcurrentModificationException.
 */
package es.zaltaren.sdk.internal;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {
    public final Set<PositioningCallback> listeners =
            Collections.newSetFromMap(new ConcurrentHashMap<PositioningCallback, Boolean>());
}
