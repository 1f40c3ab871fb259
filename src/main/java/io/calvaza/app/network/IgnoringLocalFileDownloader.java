package io.calvaza.app.network;

import io.reactivex.rxjava3.core.Observable;

import android.net.Uri;

import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;

public class IgnoringLocalFileDownloader implements FileDownloader {

    private final FileDownloader downloader;

    public IgnoringLocalFileDownloader(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public Observable download(String uri) {
        // The prefix test is case-sensitive, and calling startsWith on a null uri throws before
        // delegation.
        if (uri.startsWith("file://")) {
            return Observable.just(new File(Uri.parse(uri).getPath()));
        }
        return downloader.download(uri);
    }
}
