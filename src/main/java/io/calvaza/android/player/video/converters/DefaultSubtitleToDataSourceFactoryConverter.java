package io.calvaza.android.player.video.converters;

import media.source.OkHttpDataSourceFactory;

import android.content.Context;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.models.VideoTrack;

import upstream.AssetDataSource;
import upstream.DataSource;
import upstream.DataSourceFactory;
import upstream.FileDataSourceFactory;

import okhttp3.CacheControl;

public class DefaultSubtitleToDataSourceFactoryConverter implements Converter<VideoTrack, DataSourceFactory> {

    private final Context context;

    public DefaultSubtitleToDataSourceFactoryConverter(Context context) {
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
     * Returns null when the track has no subtitles URI; the caller must then not build a subtitle
     * source.
     */
    @Override
    public DataSourceFactory convert(final VideoTrack track) {
        if (StringUtils.isEmptyOrNull(track.getSubtitlesUri())) return null;
        if (track.getSubtitlesUri().startsWith("file://")) {
            return new FileDataSourceFactory();
        } else if (track.getSubtitlesUri().startsWith("asset://")) {
            // The same AssetDataSource instance is handed out on every createDataSource call.
            return directFactory(new AssetDataSource(context));
        }
        OkHttpDataSourceFactory transferListener = new OkHttpDataSourceFactory(CalvazaVideo.getOkHttpClient());
        // Assigned even when the predicate is null, unlike the video converter.
        transferListener.contentTypePredicate = CalvazaVideo.getContentTypePredicate();

        transferListener.userAgent = "calvaza/subtitle";
        // FORCE_NETWORK skips the OkHttp cache, so subtitles are always fetched from the server.
        transferListener.cacheControl = CacheControl.FORCE_NETWORK;

        return transferListener;
    }

}
