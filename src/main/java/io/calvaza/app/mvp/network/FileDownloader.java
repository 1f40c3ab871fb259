package io.calvaza.app.mvp.network;

import Z2.k_2;

/**
 * Interface definition for download Classes
 */
public interface FileDownloader {

    /**
     * Downloads the given resource.
     *
     * @param resourceUrl the url to be downloaded
     * @return an observable emitting the downloaded file
     */
    k_2 download(String resourceUrl);
}
