package io.calvaza.app.mvp.network;

import io.reactivex.rxjava3.core.Observable;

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
    Observable download(String resourceUrl);
}
