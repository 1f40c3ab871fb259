/*
 * Serves asset-prefixed uris by copying the bundled asset into the local file the converter picks,
 * then emitting that file. The copy is deferred, runs on the io scheduler, and delivers on the
 * Android main thread. Everything else, null included, is handed unchanged to the inner
 * downloader, so this class can sit in front of a network downloader in a chain.
 */
package io.calvaza.app.network;

import org.apache.commons.io.IOUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import android.content.res.AssetManager;

import io.reactivex.rxjava3.functions.Supplier;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Reads a file from the assets folder and copies it to a local file.
 * - If the uri starts with the asset prefix ("file:///android_asset/"), this downloader handles it.
 * - Any other uri is delegated to the inner downloader.
 */
public class ReadingAssetFileDownloader implements FileDownloader {

    private static final String ASSET_URI_PREFIX = "file:///android_asset/";

    private final FileDownloader innerDownloader;
    private final AssetManager assetManager;
    private final Converter<String, File> stringUriToLocalFileConverter;

    public ReadingAssetFileDownloader(AssetManager assetManager, Converter<String, File> stringUriToLocalFileConverter, FileDownloader innerDownloader) {
        this.assetManager = assetManager;
        this.stringUriToLocalFileConverter = stringUriToLocalFileConverter;
        this.innerDownloader = innerDownloader;
    }

    @Override
    public Observable download(String uri) {
        if (uri != null && uri.startsWith(ASSET_URI_PREFIX)) {
            final String assetPath = uri.substring(ASSET_URI_PREFIX.length());
            // The output file is resolved right away from the full uri, while the asset copy
            // itself waits for subscription.
            final File outputFile = stringUriToLocalFileConverter.convert(uri);
            return Observable.defer(new Supplier<Observable<File>>() {
                @Override
                public Observable<File> get() {
                    // try-with-resources closes the asset stream whether the copy succeeds or
                    // throws.
                    try (InputStream from = assetManager.open(assetPath)) {
                        // Missing parent directories are created first, so opening the output does
                        // not fail on an absent folder.
                        FileUtils.forceMkdirParent(outputFile);
                        // append set to false truncates any earlier copy, so each subscription
                        // rewrites the file from the asset.
                        try (OutputStream to = FileUtils.openOutputStream(outputFile, false)) {
                            IOUtils.copy(from, to);
                        }
                        return Observable.just(outputFile);
                    } catch (IOException e) {
                        // A missing asset, a directory that cannot be created, or a write failure
                        // ends the stream with the IOException.
                        return Observable.error(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        // Non-asset uris, including null, are passed on without any local copying.
        return innerDownloader.download(uri);
    }
}
