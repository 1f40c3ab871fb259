package io.calvaza.app.network;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Function;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

/**
 * Decorator that extracts each downloaded zip into a directory derived from the file's own path.
 */
public class UnzippingFileDownloader implements FileDownloader {

    private final FileDownloader downloader;
    private final Converter<String, File> stringUriToLocalFileConverter;

    public UnzippingFileDownloader(FileDownloader downloader, Converter<String, File> stringUriToLocalFileConverter) {
        this.downloader = downloader;
        this.stringUriToLocalFileConverter = stringUriToLocalFileConverter;
    }

    @Override
    public Observable download(String uri) {
        return downloader.download(uri).flatMap(new Function<File, Observable<File>>() {
            @Override
            public Observable<File> apply(File file) {
                try {
                    // The output directory depends on the downloaded file's path, so each archive
                    // gets a stable directory.
                    File outputDir = stringUriToLocalFileConverter.convert(UriUtils.pathToFileUri(file.getAbsolutePath()));
                    // The directory is prepared before any entry is written.
                    FileUtils.forceMkdir(outputDir);
                    ZipFile zipFile = null;
                    try {
                        zipFile = new ZipFile(file);
                        Enumeration<? extends ZipEntry> entries = zipFile.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry zipEntry = entries.nextElement();
                            // Directory entries are skipped; parent folders of file entries are
                            // left to the copy call.
                            if (zipEntry.isDirectory()) {
                                continue;
                            }
                            File outputFile = new File(outputDir, zipEntry.getName());
                            // Skips entries whose name points outside the output directory
                            if (!outputFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
                                continue;
                            }
                            // Entries with the same name overwrite one another in entry order.
                            FileUtils.copyInputStreamToFile(zipFile.getInputStream(zipEntry), outputFile);
                        }
                    } catch (ZipException ignored) {
                    }
                    if (zipFile != null) {
                        // Closed only on the paths that reach here; an IOException mid-extraction
                        // skips the close.
                        zipFile.close();
                    }
                    return Observable.just(outputDir);
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }
}
