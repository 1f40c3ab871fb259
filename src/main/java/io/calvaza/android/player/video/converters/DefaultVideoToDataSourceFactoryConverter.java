package io.calvaza.android.player.video.converters;

import media.source.OkHttpDataSourceFactory;

import android.content.Context;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.models.VideoTrack;

import upstream.AssetDataSource;
import upstream.DataSource;
import upstream.DataSourceFactory;
import upstream.FileDataSourceFactory;

import okhttp3.CacheControl;

import functions.Predicate;

public class DefaultVideoToDataSourceFactoryConverter implements Converter<VideoTrack, DataSourceFactory> {

    private final Context context;

    public DefaultVideoToDataSourceFactoryConverter(Context context) {
        this.context = context;
    }

    private DataSourceFactory directFactory(final DataSource source) {
        return new DataSourceFactory() {
            @Override
            public DataSource createDataSource() {
                return source;
            }
        };
    }

    /**
     * Picks the data source by URI scheme: files, bundled assets, else OkHttp for network URIs.
     */
    @Override
    public DataSourceFactory convert(final VideoTrack track) {
        // A null video URI throws here, since it is not checked first.
        if (track.getVideoUri().startsWith("file://")) {
            return new FileDataSourceFactory();
        } else if (track.getVideoUri().startsWith("asset://")) {
            // The same AssetDataSource instance is shared across all createDataSource calls.
            return directFactory(new AssetDataSource(context));
        }

        OkHttpDataSourceFactory transferListener = new OkHttpDataSourceFactory(CalvazaVideo.getOkHttpClient());
        transferListener.userAgent = "calvaza/video";
        // FORCE_NETWORK bypasses the OkHttp cache for every video request.
        transferListener.cacheControl = CacheControl.FORCE_NETWORK;

        Predicate contentTypePredicate = CalvazaVideo.getContentTypePredicate();
        // Only a non-null predicate replaces the factory's own setting.
        if (contentTypePredicate != null) {
            transferListener.contentTypePredicate = contentTypePredicate;
        }

        return transferListener;
    }

}
