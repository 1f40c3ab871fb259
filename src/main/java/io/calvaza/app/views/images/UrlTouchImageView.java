/*
 * Touch image view that loads a URL through the shared Picasso instance, with an optional
 * placeholder. Unlike UrlImageView, it applies no URL converter or transformations, and its
 * default placeholder uses only the loading placeholder key, with no fallback.
 */
package io.calvaza.app.views.images;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.RequestCreator;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.injectors.PicassoInjector;

public class UrlTouchImageView extends TouchImageView {

    private Drawable placeholder;

    public UrlTouchImageView(Context context) {
        super(context);
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public void useDefaultPlaceholder() {
        String placeholderFileName = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.loading.placeholder.image");
        Drawable placeholder = Drawable.createFromPath(placeholderFileName);
        setPlaceholder(placeholder);
    }

    private String url;

    public void load(String url) {
        // Stored as given, so getLoadedUrl returns exactly the last argument passed to load.
        this.url = url;
        RequestCreator requestCreator = PicassoInjector.picasso().load(this.url);
        if (this.placeholder != null) {
            requestCreator.placeholder(this.placeholder);
        }
        requestCreator.into(this);
    }

    public String getLoadedUrl() {
        return url;
    }
}
