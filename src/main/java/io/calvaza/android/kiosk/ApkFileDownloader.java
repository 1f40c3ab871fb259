/*
 * Declares how an APK at a URL is fetched as an Observable file, with a placeholder that always
 * fails.
 */
package io.calvaza.android.kiosk;

import java.io.File;

import rx.Observable;

public interface ApkFileDownloader {

    Observable<File> download(String apkFileUrl);

    ApkFileDownloader NO_OP = new ApkFileDownloader() {

        @Override
        public Observable<File> download(String apkFileUrl) {
            return Observable.error(new IllegalArgumentException("Downloader not set."));
        }
    };
}
