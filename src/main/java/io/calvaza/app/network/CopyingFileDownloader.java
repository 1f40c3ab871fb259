package io.calvaza.app.network;

import Z2.k_2;

import c3.e_2;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;

import r4.c_2;

/**
 * Decorator that copies each downloaded file to the location the converter derives from the uri.
 */
public class CopyingFileDownloader implements FileDownloader {

    private final FileDownloader innerDownloader;
    private final Converter<String, File> uriToFileConverter;

    public CopyingFileDownloader(FileDownloader innerDownloader, Converter<String, File> uriToFileConverter) {
        this.innerDownloader = innerDownloader;
        this.uriToFileConverter = uriToFileConverter;
    }

    @Override
    public k_2 download(final String uri) {
        return innerDownloader.download(uri).h(new e_2<File, k_2<File>>() {
            @Override
            public k_2<File> apply(File file) {
                try {
                    // The target depends on the uri alone, so the same uri always overwrites the
                    // same file.
                    File archiveFile = uriToFileConverter.convert(uri);
                    c_2.b(file, archiveFile);
                    return k_2.j(archiveFile);
                } catch (IOException e) {
                    // Copy failures become an error emission rather than a thrown exception.
                    return k_2.f(e);
                }
            }
        });
    }
}
