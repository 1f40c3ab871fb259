/*
 * Assembles file downloaders as layers that wrap one another. The base chain puts the asset reader
 * outermost, the local-ignoring layer next, and the OkHttp downloader innermost. The asset and
 * network layers both map URIs to cache files. The caching, sharing and unzipping variants each
 * wrap a freshly built base chain, while the OkHttp client itself comes from OkHttpInjector and is
 * reused.
 */
package io.calvaza.app.injectors.network;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.data.CacheInjector;
import io.calvaza.app.mvp.network.FileDownloader;
import io.calvaza.app.network.CachingFileDownloader;
import io.calvaza.app.network.CopyingFileDownloader;
import io.calvaza.app.network.IgnoringLocalFileDownloader;
import io.calvaza.app.network.OkHttpFileDownloader;
import io.calvaza.app.network.ReadingAssetFileDownloader;
import io.calvaza.app.network.UnzippingFileDownloader;

public class FileDownloaderInjector {

    public static FileDownloader baseFileDownloader() {
        return new ReadingAssetFileDownloader(ApplicationInjector.applicationContext().getAssets(),
                                              ConverterInjector.stringUriToCacheFileConverter(),
                                              ignoringLocalFileDownloader());
    }

    /**
     * The temp-file cache layer wraps the whole base chain, including the asset layer, rather than
     * only the network layer.
     */
    public static FileDownloader cachingBaseFileDownloader() {
        return new CachingFileDownloader(CacheInjector.tempDownloadedFileCache(),
                                         baseFileDownloader());
    }

    private static IgnoringLocalFileDownloader ignoringLocalFileDownloader() {
        return new IgnoringLocalFileDownloader(tempFileDownloader());
    }

    /**
     * Passes the shared-file converter instead of the cache-file one that the other variants use.
     */
    public static FileDownloader sharingPurposeFileDownloader() {
        return new CopyingFileDownloader(baseFileDownloader(),
                                         ConverterInjector.stringUriToSharedFileConverter());
    }

    /**
     * Uses the same cache-file converter as the asset layer and the unzipping variant.
     */
    private static OkHttpFileDownloader tempFileDownloader() {
        return new OkHttpFileDownloader(OkHttpInjector.okHttpClient(),
                                        ConverterInjector.stringUriToCacheFileConverter());
    }

    public static FileDownloader unzippingFileDownloader() {
        return new UnzippingFileDownloader(baseFileDownloader(),
                                           ConverterInjector.stringUriToCacheFileConverter());
    }
}
