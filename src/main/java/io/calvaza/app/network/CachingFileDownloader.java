/*
 * Wraps another FileDownloader with a uri-keyed cache. A hit returns the cached File as a
 * single-item Observable without touching the inner downloader. A miss returns the inner
 * downloader's Observable with a doOnNext hook that stores each emitted File under the uri before
 * it reaches the subscriber.
 */
package io.calvaza.app.network;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Consumer;


import io.calvaza.app.data.cache.Cache;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.util.Objects;


public class CachingFileDownloader implements FileDownloader {

    private final Cache<String, File> cache;
    private final FileDownloader fileDownloader;

    public CachingFileDownloader(Cache<String, File> cache, FileDownloader fileDownloader) {
        this.cache = cache;
        this.fileDownloader = fileDownloader;
    }

    @Override
    public Observable download(final String uri) {
        final File file = cache.get(uri);
        // A null cache entry counts as a miss. Since the inner Observable is only built here and
        // not subscribed, nothing is fetched or cached until the caller subscribes.
        if (file == null) {
            Observable download = fileDownloader.download(uri);
            Consumer<File> onNext = new Consumer<File>() {
                @Override
                public void accept(File file) {
                    cache.put(uri, file);
                }
            };
            // Puts every downloaded file into the cache as it passes through
            return download.doOnNext(onNext);
        }
        return Observable.just(file);
    }
}
