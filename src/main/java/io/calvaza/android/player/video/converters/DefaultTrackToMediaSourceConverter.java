/*
 * Builds the ExoPlayer MediaSource for a track. Both injected converters turn the track into
 * DataSource.Factory instances, one for the video and one for the subtitles. A playlist path
 * becomes an HLS source and any other path becomes a progressive source. When the track has a
 * subtitle URI, a single-sample subtitle source is built and merged with the video source, and
 * otherwise the video source is returned alone.
 */
package io.calvaza.android.player.video.converters;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.MimeTypes;
import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.video.models.VideoTrack;

import java.util.Locale;

public class DefaultTrackToMediaSourceConverter implements Converter<VideoTrack, MediaSource> {
    private final Converter<VideoTrack, DataSource.Factory> subtitlesToDataSourceFactoryConverter;
    private final Converter<VideoTrack, DataSource.Factory> videoToDataSourceFactoryConverter;

    public DefaultTrackToMediaSourceConverter(Converter<VideoTrack, DataSource.Factory> videoToDataSourceFactoryConverter, Converter<VideoTrack, DataSource.Factory> subtitlesToDataSourceFactoryConverter) {

        this.videoToDataSourceFactoryConverter = videoToDataSourceFactoryConverter;
        this.subtitlesToDataSourceFactoryConverter = subtitlesToDataSourceFactoryConverter;
    }

    @Override
    public MediaSource convert(VideoTrack track) {
        SingleSampleMediaSource subtitleSource;

        DataSource.Factory videoDataSourceFactory = videoToDataSourceFactoryConverter.convert(track);
        // The subtitle converter may return null when the track has no subtitle URI, and this
        // factory is only used inside the hasSubtitles branch.
        DataSource.Factory subtitlesDataSourceFactory = subtitlesToDataSourceFactoryConverter.convert(track);
        String videoUri = track.getVideoUri();
        boolean hasSubtitles = StringUtils.isNotEmpty(track.getSubtitlesUri());

        if (hasSubtitles) {
            Uri subtitleUri = Uri.parse(track.getSubtitlesUri());
            // Subtitles are always declared as WebVTT whatever the URI's extension, with no
            // language set.
            MediaItem.Subtitle subtitleMediaItem = new MediaItem.Subtitle(subtitleUri, MimeTypes.TEXT_VTT, null);
            DefaultLoadErrorHandlingPolicy subtitleErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            // TIME_UNSET leaves the subtitle duration unknown to the source.
            subtitleSource = new SingleSampleMediaSource.Factory(subtitlesDataSourceFactory)
                    .setLoadErrorHandlingPolicy(subtitleErrorPolicy)
                    .createMediaSource(subtitleMediaItem, C.TIME_UNSET);
        } else {
            subtitleSource = null;
        }

        MediaSource mediaSource;
        // The suffix test ignores case and looks only at the URI path, so "x.M3U8" or "x.m3u8?t=1"
        // take the HLS path.
        String videoPath = Uri.parse(videoUri).getPath();
        if (videoPath != null && videoPath.toLowerCase(Locale.ROOT).endsWith(".m3u8")) {
            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(videoDataSourceFactory);
            Uri uri = Uri.parse(videoUri);
            // The media id is the playlist URI string.
            MediaItem mediaItem = new MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8)
                    .setMediaId(uri.toString()).build();
            mediaSource = factory.createMediaSource(mediaItem);
        } else {
            Uri uri = Uri.parse(videoUri);
            // Non-HLS URIs go through the default extractors, which pick the container format from
            // the loaded data.
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ProgressiveMediaSource.Factory(videoDataSourceFactory, extractorsFactory)
                    .createMediaSource(MediaItem.fromUri(uri));
        }
        if (subtitleSource == null) {
            return mediaSource;
        }
        // The merged source plays the video and the subtitle sample together, with the video
        // source listed first.
        MediaSource[] sources = {mediaSource, subtitleSource};
        return new MergingMediaSource(sources);
    }

}
