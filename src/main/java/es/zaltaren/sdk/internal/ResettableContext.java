/*
 * clear deletes and recreates the cache directory, then clears each registered child in list
 * order; children starts as an empty, mutable list.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

/**
 * A ServerConfig that can be cleared.
 */
public final class ResettableContext extends ServerConfig implements Clearable {

    public List<Clearable> children = kotlin.collections.CollectionsKt.toMutableList(kotlin.collections.CollectionsKt.<Clearable>emptyList());

    public ResettableContext(Context context) {
        super(context);
    }

    @Override
    public void clear() {
        // Holding the lock keeps other code synchronized on this object from seeing the directory
        // missing between the delete and the recreate.
        synchronized (this) {
            FileUtils2.deleteRecursively(this.cacheDir);
            FileUtils2.createDirectory(this.cacheDir);
        }
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ((Clearable) it.next()).clear();
        }
    }
}
