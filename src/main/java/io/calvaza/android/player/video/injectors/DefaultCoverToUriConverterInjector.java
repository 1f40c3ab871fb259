/*
 * Static factory that returns a new DefaultCoverToUriConverter on each call.
 */
package io.calvaza.android.player.video.injectors;

import io.calvaza.android.player.video.converters.DefaultCoverToUriConverter;

public final class DefaultCoverToUriConverterInjector {

    public static DefaultCoverToUriConverter defaultCoverToUriConverter() {
        return new DefaultCoverToUriConverter();
    }

}
