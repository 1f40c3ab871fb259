package io.calvaza.android.kiosk;

import tasks.Task;

/**
 * Fetches the APK at the given URL as a background task.
 */
public interface ApkFileDownloader {

    Task download(String apkFileUrl);

    /**
     * Default used until a real downloader is configured; every call fails right away.
     */
    ApkFileDownloader NO_OP = new ApkFileDownloader() {

        @Override
        public Task download(String apkFileUrl) {
            return Task.forError(new IllegalArgumentException("Downloader not set."));
        }
    };
}
