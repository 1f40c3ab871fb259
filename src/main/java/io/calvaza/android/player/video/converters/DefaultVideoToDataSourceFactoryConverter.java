package io.calvaza.android.player.video.converters;

import media.source.OkHttpDataSourceFactory;

import android.content.Context;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.models.VideoTrack;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

import okhttp3.CacheControl;

import com.google.common.base.Predicate;

public class DefaultVideoToDataSourceFactoryConverter implements Converter<VideoTrack, DataSource.Factory> {

    private final Context context;

    public DefaultVideoToDataSourceFactoryConverter(Context context) {
        this.context = context;
    }

    /**
     * The returned factory hands back the same DataSource instance on every call rather than a new
     * one.
     */
    private DataSource.Factory directFactory(final DataSource source) {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return source;
            }
        };
    }

    @Override
    public DataSource.Factory convert(final VideoTrack track) {
        // The video URI must be non-null, because unlike the subtitle converter there is no empty
        // check before this call.
        if (track.getVideoUri().startsWith("file://")) {
            return new FileDataSource.Factory();
        } else if (track.getVideoUri().startsWith("asset://")) {
            return directFactory(new AssetDataSource(context));
        }

        OkHttpDataSourceFactory transferListener = new OkHttpDataSourceFactory(CalvazaVideo.getOkHttpClient());
        transferListener.userAgent = "calvaza/video";
        // FORCE_NETWORK makes OkHttp skip its response cache, so each load fetches from the
        // server.
        transferListener.cacheControl = CacheControl.FORCE_NETWORK;

        Predicate contentTypePredicate = CalvazaVideo.getContentTypePredicate();
        // While the shared predicate is null, which is its value after every initialize, the
        // factory keeps its own value.
        if (contentTypePredicate != null) {
            transferListener.contentTypePredicate = contentTypePredicate;
        }

        return transferListener;
    }

}
