/*
 * Static factory that returns a new DefaultVideoToDataSourceFactoryConverter on each call, bound
 * to the given context for asset loading.
 */
package io.calvaza.android.player.video.injectors;

import android.content.Context;

import io.calvaza.android.player.video.converters.DefaultVideoToDataSourceFactoryConverter;

public final class DefaultVideoToDataSourceFactoryConverterInjector {

    public static DefaultVideoToDataSourceFactoryConverter defaultVideoToDataSourceFactoryConverter(Context context) {
        return new DefaultVideoToDataSourceFactoryConverter(context);
    }

}
