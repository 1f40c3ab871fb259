package io.calvaza.android.player.video.converters;

import hlsdata.HlsDataSourceFactory;

import extractor.DefaultExtractorsFactory;

import source.BaseMediaSource;
import source.ExtractorMediaSource;
import source.MediaSource;
import source.MergingMediaSource;
import source.SingleSampleMediaSource;

import hls.HlsExtractorFactory;
import hls.HlsStreamSource;

import playlist.PlaylistParserFactory;
import playlist.PlaylistTracker;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import io.sentry.internal.debugmeta.c_2;
import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.video.models.VideoTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import loader.CompositeLoaderFactory;

import upstream.DataSourceFactory;

import policy.LoadErrorHandlingPolicy;

import item.ClippingConfiguration;
import item.LiveConfiguration;
import item.LocalConfiguration;
import item.MediaItem;
import item.MediaItemBuilder;
import item.MediaMetadata;
import item.SubtitleConfiguration;

import drm.DrmSessionManager;
import drm.DrmSessionManagers;

public class DefaultTrackToMediaSourceConverter implements Converter<VideoTrack, MediaSource> {
    private final Converter<VideoTrack, DataSourceFactory> subtitlesToDataSourceFactoryConverter;
    private final Converter<VideoTrack, DataSourceFactory> videoToDataSourceFactoryConverter;

    public DefaultTrackToMediaSourceConverter(Converter<VideoTrack, DataSourceFactory> videoToDataSourceFactoryConverter, Converter<VideoTrack, DataSourceFactory> subtitlesToDataSourceFactoryConverter) {

        this.videoToDataSourceFactoryConverter = videoToDataSourceFactoryConverter;
        this.subtitlesToDataSourceFactoryConverter = subtitlesToDataSourceFactoryConverter;
    }

    @Override
    public MediaSource convert(VideoTrack track) {
        SingleSampleMediaSource subtitleSource;

        DataSourceFactory videoDataSourceFactory = videoToDataSourceFactoryConverter.convert(track);
        // The subtitle factory may be null; it is used only when hasSubtitles is true.
        DataSourceFactory subtitlesDataSourceFactory = subtitlesToDataSourceFactoryConverter.convert(track);
        String videoUri = track.getVideoUri();
        boolean hasSubtitles = StringUtils.isNotEmpty(track.getSubtitlesUri());
        String mediaId = null;

        if (hasSubtitles) {
            Uri subtitleUri = Uri.parse(track.getSubtitlesUri());
            SubtitleConfiguration subtitleMediaItem = new SubtitleConfiguration(subtitleUri);
            // The same error policy value, 20, is used for the subtitle source and the stream-key
            // parser.
            LoadErrorHandlingPolicy subtitleErrorPolicy = new LoadErrorHandlingPolicy(20);
            subtitleSource = new SingleSampleMediaSource(subtitleMediaItem, subtitlesDataSourceFactory, subtitleErrorPolicy);
        } else {
            subtitleSource = null;
        }

        BaseMediaSource mediaSource;
        // The suffix test is case-sensitive and ignores query strings, so "x.M3U8" or "x.m3u8?t=1"
        // take the extractor path.
        if (videoUri.endsWith(".m3u8")) {
            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(videoDataSourceFactory);
            Uri uri = Uri.parse(videoUri);
            List emptyList = Collections.EMPTY_LIST;
            Map emptyMap = Collections.EMPTY_MAP;
            LocalConfiguration localConfiguration;
            if (uri != null) {
                localConfiguration = new LocalConfiguration(uri, "application/x-mpegURL", null, null, emptyList, emptyList);
                // The media id is the playlist URI string; it stays null when no local
                // configuration is built.
                mediaId = uri.toString();
            } else {
                localConfiguration = null;
            }
            ClippingConfiguration clippingConfiguration = new ClippingConfiguration(Long.MIN_VALUE);
            LiveConfiguration liveConfiguration = new LiveConfiguration(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                    -3.4028235E38F);
            MediaMetadata mediaMetadata = new MediaMetadata();
            MediaItem mediaItem = new MediaItem(mediaId, clippingConfiguration, localConfiguration, liveConfiguration, mediaMetadata);
            // Dereferenced below without a null check, so this path relies on localConfiguration
            // being non-null.
            LocalConfiguration itemConfiguration = mediaItem.localConfiguration;
            PlaylistParserFactory playlistParserFactory = factory.c;
            List streamKeys;
            // Stream keys from the item win; the factory's keys apply only when the item has none.
            if (itemConfiguration.streamKeys.isEmpty()) {
                streamKeys = factory.i;
            } else {
                streamKeys = itemConfiguration.streamKeys;
            }
            // Restrict the playlist parser to the stream keys, if any
            if (!streamKeys.isEmpty()) {
                playlistParserFactory = new c_2(20, playlistParserFactory, streamKeys);
            }
            // Copies the factory's keys into the media item so the item and the parser see the
            // same keys.
            if (itemConfiguration.streamKeys.isEmpty() && !streamKeys.isEmpty()) {
                MediaItemBuilder builder = mediaItem.buildUpon();
                builder.streamKeys = !streamKeys.isEmpty() ? Collections.unmodifiableList(new ArrayList<>(streamKeys)) : Collections.EMPTY_LIST;
                mediaItem = builder.build();
            }
            HlsDataSourceFactory hlsDataSourceFactory = factory.a;
            HlsExtractorFactory extractorFactory = factory.b;
            CompositeLoaderFactory compositeLoaderFactory = factory.e;
            // No DRM sessions are supported for these streams.
            DrmSessionManager drmSessionManager = DrmSessionManagers.UNSUPPORTED;
            LoadErrorHandlingPolicy loadErrorPolicy = factory.g;
            HlsDataSourceFactory trackerDataSourceFactory = factory.a;
            PlaylistTracker playlistTracker = new PlaylistTracker(trackerDataSourceFactory, loadErrorPolicy, playlistParserFactory);
            long elapsedRealTimeOffset = factory.j;
            int metadataType = factory.h;
            mediaSource = new HlsStreamSource(mediaItem, hlsDataSourceFactory, extractorFactory, compositeLoaderFactory, drmSessionManager, loadErrorPolicy, playlistTracker, elapsedRealTimeOffset, metadataType);
        } else {
            Uri uri = Uri.parse(videoUri);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ExtractorMediaSource(uri, videoDataSourceFactory, extractorsFactory);
        }
        // Without subtitles the video source is returned unwrapped.
        if (subtitleSource == null) {
            return mediaSource;
        }
        Object placeholder = MergingMediaSource.PLACEHOLDER;
        // Video first, then subtitles.
        MediaSource[] sources = {mediaSource, subtitleSource};
        return new MergingMediaSource(sources);
    }

}
