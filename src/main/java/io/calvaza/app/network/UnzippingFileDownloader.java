package io.calvaza.app.network;

import Z2.k_2;

import c3.e_2;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import r4.c_2;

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
    public k_2 download(String uri) {
        return downloader.download(uri).h(new e_2<File, k_2<File>>() {
            @Override
            public k_2<File> apply(File file) {
                try {
                    // The output directory depends on the downloaded file's path, so each archive
                    // gets a stable directory.
                    File outputDir = stringUriToLocalFileConverter.convert(UriUtils.pathToFileUri(file.getAbsolutePath()));
                    // The directory is prepared before any entry is written.
                    c_2.i(outputDir);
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
                            c_2.d(zipFile.getInputStream(zipEntry), outputFile);
                        }
                    } catch (ZipException ignored) {
                    }
                    if (zipFile != null) {
                        // Closed only on the paths that reach here; an IOException mid-extraction
                        // skips the close.
                        zipFile.close();
                    }
                    return k_2.j(outputDir);
                } catch (IOException e) {
                    return k_2.f(e);
                }
            }
        });
    }
}
