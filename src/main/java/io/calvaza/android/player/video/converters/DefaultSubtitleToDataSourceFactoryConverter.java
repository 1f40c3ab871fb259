package io.calvaza.android.player.video.converters;

import media.source.OkHttpDataSourceFactory;

import android.content.Context;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.models.VideoTrack;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

import okhttp3.CacheControl;

public class DefaultSubtitleToDataSourceFactoryConverter implements Converter<VideoTrack, DataSource.Factory> {

    private final Context context;

    public DefaultSubtitleToDataSourceFactoryConverter(Context context) {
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
        if (StringUtils.isEmptyOrNull(track.getSubtitlesUri())) return null;
        if (track.getSubtitlesUri().startsWith("file://")) {
            return new FileDataSource.Factory();
        } else if (track.getSubtitlesUri().startsWith("asset://")) {
            return directFactory(new AssetDataSource(context));
        }
        OkHttpDataSourceFactory transferListener = new OkHttpDataSourceFactory(CalvazaVideo.getOkHttpClient());
        // Assigned even when null, unlike the video converter, which only sets a non-null
        // predicate.
        transferListener.contentTypePredicate = CalvazaVideo.getContentTypePredicate();

        transferListener.userAgent = "calvaza/subtitle";
        // FORCE_NETWORK makes OkHttp skip its response cache, so each load fetches from the
        // server.
        transferListener.cacheControl = CacheControl.FORCE_NETWORK;

        return transferListener;
    }

}
