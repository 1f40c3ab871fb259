/*
 * Network options that can also be written to an Android Parcel. Redeclares the preload-images and
 * cache-strategy getters.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcelable;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

public interface NetworkOptionsParcelable extends NetworkOptions, Parcelable {

    @Override
    Boolean getPreloadImages();

    @Override
    NetworkOptions.CacheStrategy getCacheStrategy();
}
