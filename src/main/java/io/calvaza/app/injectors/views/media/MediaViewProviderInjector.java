/*
 * Supplies two composite media view providers as static factories. The default one combines
 * thumbnail video, image, synchronised slideshow thumbnail and placeholder providers. The
 * fullscreen one combines default video, zoomable image and placeholder providers. Each call
 * builds new provider instances, so separate callers share no provider state.
 */
package io.calvaza.app.injectors.views.media;

import io.calvaza.app.views.media.MediaViewProvider;
import io.calvaza.app.views.media.providers.CompositeMediaViewProvider;
import io.calvaza.app.views.media.providers.DefaultMediaVideoViewProvider;
import io.calvaza.app.views.media.providers.MediaImageViewProvider;
import io.calvaza.app.views.media.providers.PlaceHolderViewProvider;
import io.calvaza.app.views.media.providers.SyncSlideshowThumbnailViewProvider;
import io.calvaza.app.views.media.providers.ThumbnailMediaVideoViewProvider;
import io.calvaza.app.views.media.providers.ZoomableImageMediaViewProvider;

public class MediaViewProviderInjector {

    public static MediaViewProvider defaultMediaViewProvider() {
        return CompositeMediaViewProvider.compositeMediaViewProvider(
                new ThumbnailMediaVideoViewProvider(),
                new MediaImageViewProvider(),
                new SyncSlideshowThumbnailViewProvider(),
                new PlaceHolderViewProvider());
    }

    /**
     * Uses the default video and zoomable image providers in place of the thumbnail video and
     * plain image ones, and has no slideshow thumbnail provider.
     */
    public static MediaViewProvider fullscreenMediaViewProvider() {
        return CompositeMediaViewProvider.compositeMediaViewProvider(
                new DefaultMediaVideoViewProvider(),
                new ZoomableImageMediaViewProvider(),
                new PlaceHolderViewProvider());
    }
}
