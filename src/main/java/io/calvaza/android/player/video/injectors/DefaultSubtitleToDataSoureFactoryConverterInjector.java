/*
 * Static factory that returns a new DefaultSubtitleToDataSourceFactoryConverter on each call,
 * bound to the given context for asset loading.
 */
package io.calvaza.android.player.video.injectors;

import android.content.Context;

import io.calvaza.android.player.video.converters.DefaultSubtitleToDataSourceFactoryConverter;

public final class DefaultSubtitleToDataSoureFactoryConverterInjector {

    public static DefaultSubtitleToDataSourceFactoryConverter defaultSubtitleToDataSourceFactoryConverter(Context context) {
        return new DefaultSubtitleToDataSourceFactoryConverter(context);
    }

}
