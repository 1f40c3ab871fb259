/*
 * Chains several MediaViewProviders into one. Creation asks each provider in the given order and
 * keeps the first non-null view. Pause and start are passed to every provider, so each can act on
 * the views it recognizes.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;

import java.util.Arrays;
import java.util.List;

public class CompositeMediaViewProvider implements MediaViewProvider {

    private final List<MediaViewProvider> mediaViewProviders;

    private CompositeMediaViewProvider(MediaViewProvider... mediaViewProviders) {
        this.mediaViewProviders = Arrays.asList(mediaViewProviders);
    }

    public static CompositeMediaViewProvider compositeMediaViewProvider(MediaViewProvider...
                                                                                mediaViewProviders) {
        return new CompositeMediaViewProvider(mediaViewProviders);
    }

    @Override
    public View createViewFor(Context context, AssetUri assetUri) {
        // Order matters: a provider that always returns a view, such as PlaceHolderViewProvider,
        // hides every provider after it; with no providers, or all declining, null is returned.
        for (MediaViewProvider mediaViewProvider : mediaViewProviders) {
            View view = mediaViewProvider.createViewFor(context, assetUri);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onViewPause(View pausedView) {
        for (MediaViewProvider mediaViewProvider : mediaViewProviders) {
            mediaViewProvider.onViewPause(pausedView);
        }
    }

    @Override
    public void onViewStart(View startedView) {
        for (MediaViewProvider mediaViewProvider : mediaViewProviders) {
            mediaViewProvider.onViewStart(startedView);
        }
    }
}
