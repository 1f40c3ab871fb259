package io.calvaza.app.network;

import X2.j_2;

import Y2.a_2;

import Z2.k_2;

import android.content.res.AssetManager;

import c3.g;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import r4.c_2;

/**
 * Reads a file from the assets folder and copies it to a local file.
 * - If the uri starts with the asset prefix ("file:///android_asset/"), this downloader handles it.
 * - Any other uri is delegated to the inner downloader.
 */
public class ReadingAssetFileDownloader implements FileDownloader {

    /**
     * Matching uris are resolved against the asset folder after this prefix is removed.
     */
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
    public k_2 download(String uri) {
        // Null or non-asset uris fall through to the inner downloader.
        if (uri != null && uri.startsWith(ASSET_URI_PREFIX)) {
            final String assetPath = uri.substring(ASSET_URI_PREFIX.length());
            // The output path is derived from the full uri, prefix included.
            final File outputFile = stringUriToLocalFileConverter.convert(uri);
            return new j_2(new g<k_2<File>>() {
                @Override
                public k_2<File> get() {
                    try {
                        InputStream from = assetManager.open(assetPath);
                        // The output file's location is prepared before it is opened for writing.
                        c_2.e(outputFile);
                        // Opened with append false, so a previous copy is overwritten.
                        OutputStream to = c_2.k(outputFile, false);
                        r4.g.b(from, to);
                        return k_2.j(outputFile);
                    } catch (IOException e) {
                        return k_2.f(e);
                    }
                }
            }, 2).p(t3.a_2.b).l(a_2.a());
        }
        return innerDownloader.download(uri);
    }
}
