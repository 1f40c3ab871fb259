/*
 * Decorates another FileDownloader so each File it emits is copied to a path derived from the uri,
 * and the copy is emitted instead of the original. The inner download runs first. The uri-to-file
 * conversion and the copy happen inside flatMap, once per emitted file.
 */
package io.calvaza.app.network;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Function;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class CopyingFileDownloader implements FileDownloader {

    private final FileDownloader innerDownloader;
    private final Converter<String, File> uriToFileConverter;

    public CopyingFileDownloader(FileDownloader innerDownloader, Converter<String, File> uriToFileConverter) {
        this.innerDownloader = innerDownloader;
        this.uriToFileConverter = uriToFileConverter;
    }

    @Override
    public Observable download(final String uri) {
        return innerDownloader.download(uri).flatMap(new Function<File, Observable<File>>() {
            @Override
            public Observable<File> apply(File file) {
                try {
                    // The destination depends only on the uri given to download, so every file
                    // emitted for one uri lands on the same path, and FileUtils.copyFile
                    // overwrites an earlier copy there.
                    File archiveFile = uriToFileConverter.convert(uri);
                    FileUtils.copyFile(file, archiveFile);
                    return Observable.just(archiveFile);
                } catch (IOException e) {
                    // Returning an error Observable ends the stream with the IOException instead
                    // of throwing out of the mapper.
                    return Observable.error(e);
                }
            }
        });
    }
}
