/*
 * Static factory that returns a new track-to-media-source converter wired from a video converter
 * and a subtitle DataSource.Factory converter. They are passed through in that order, so swapping
 * the arguments would load video through the subtitle rules.
 */
package io.calvaza.android.player.video.injectors;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.converters.DefaultTrackToMediaSourceConverter;
import io.calvaza.android.player.video.models.VideoTrack;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultTrackToMediaSourceConverterInjector {

    public static DefaultTrackToMediaSourceConverter defaultTrackToMediaSourceConverter(Converter<VideoTrack, DataSource.Factory> videoToDataSourceFactoryConverter, Converter<VideoTrack, DataSource.Factory> subtitleToDataSourceFactoryConverterInjector) {
        return new DefaultTrackToMediaSourceConverter(videoToDataSourceFactoryConverter, subtitleToDataSourceFactoryConverterInjector);
    }

}
