package es.zaltaren.sdk.internal;

/**
 * Only checks that arguments are non-null. Progress, messages and completion are otherwise
 * ignored.
 */
public final class BuildingUploadLogger implements ProgressListener {

    @Override
    public void onProgress(long progress, String buildingIdentifierToUpload) {
        ArgumentChecker.checkNotNullParameter(buildingIdentifierToUpload, "buildingIdentifierToUpload");
    }

    @Override
    public void onMessage(String message) {
        ArgumentChecker.checkNotNullParameter(message, "message");
    }

    @Override
    public void onCompleted() {

    }
}
