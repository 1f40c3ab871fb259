/*
 * Implements ProgressListener as a no-op: progress, message and completion callbacks are accepted
 * and then discarded.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class BuildingUploadLogger implements ProgressListener {

    @Override
    public void onProgress(long progress, String buildingIdentifierToUpload) {
        // Throws if the identifier is null; nothing else is recorded.
        Intrinsics.checkNotNullParameter(buildingIdentifierToUpload, "buildingIdentifierToUpload");
    }

    @Override
    public void onMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    @Override
    public void onCompleted() {

    }
}
