/*
 * Holds a non-null FileLocator for disk access. The constructor rejects null through the Kotlin
 * intrinsic check.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class DiskCache {

    public static final String TAG = "a8";

    public final FileLocator diskRepository;

    public DiskCache(FileLocator diskRepository) {
        Intrinsics.checkNotNull(diskRepository, "diskRepository");
        this.diskRepository = diskRepository;
    }
}
