/*
 * Image view that loads pictures through the shared Picasso instance. Each load passes the URL
 * through a replaceable converter and remembers the converted URL. It then applies the
 * transformations from transformations() and any placeholder before starting the request into this
 * view. Styled attributes can also hide the view, tint its background and load a template image
 * during construction.
 */
package io.calvaza.app.views.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.PicassoInjector;

import java.util.Collections;
import java.util.List;

import androidx.appcompat.widget.AppCompatImageView;

public class UrlImageView extends AppCompatImageView {
	
	private Drawable placeholder;
	private String url = null;
    /**
     * Identity by default, so URLs load unchanged until setUrlTransformer is called.
     */
    private Converter<String, String> urlTransformer = ConverterInjector.identityConverter();

    public UrlImageView(Context context) {
		this(context, null);
	}

	public UrlImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UrlImageView, defStyle, 0);

        // Indices 0, 2 and 1 carry the visibility, template URL and background tint keys; each one
        // is optional.
        String visibilityKey = a.getString(0);
        String templateUrlKey = a.getString(2);
        String backgroundTintKey = a.getString(1);

        if (visibilityKey != null) {
            // Any value other than 1 hides the view; 1 is also the default passed to the lookup.
            if (CalvazaUi.calvazaUiRetriever().getInt(visibilityKey, 1) != 1) {
                setVisibility(GONE);
            }
        }

        if (backgroundTintKey != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundTintKey);
        }

        if (templateUrlKey != null) {
            String url = CalvazaUi.calvazaUiRetriever().getImagePath(templateUrlKey);
            // This load runs inside the constructor, so an overriding transformations() is called
            // before the subclass's own fields are set. It also always uses the identity
            // converter.
            load(UriUtils.pathToFileUri(url));
        }

        a.recycle();
	}

	public void setUrlTransformer(Converter<String, String> urlTransformer) {
        this.urlTransformer = urlTransformer;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public void useDefaultPlaceholder() {
        // The loading placeholder key is tried first, and the general placeholder key is used only
        // when the first lookup yields null.
        String placeholderFileName = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.loading.placeholder.image");
        if (placeholderFileName == null) {
            placeholderFileName = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.placeholder.image");
        }
        Drawable placeholder = Drawable.createFromPath(placeholderFileName);
        setPlaceholder(placeholder);
    }

    /**
     * Hook for subclasses to add Picasso transformations; returning null makes every load throw.
     */
    public List<? extends Transformation> transformations() {
        return Collections.EMPTY_LIST;
    }

    private RequestCreator transformAndLoad(String url) {
        // The converted URL is stored, so getLoadedUrl reports what was requested rather than the
        // argument.
        this.url = urlTransformer.convert(url);
        RequestCreator requestCreator = PicassoInjector.picasso().load(this.url);

        List<? extends Transformation> transformations = transformations();
        if (transformations == null) {
            throw new IllegalArgumentException("Transformation list must not be null.");
        }
        requestCreator.transform(transformations);

        // The placeholder is set on the request, so one set after a load starts has no effect on
        // that load.
        if (this.placeholder != null) {
            requestCreator.placeholder(this.placeholder);
        }

        return requestCreator;
    }

    public void load(String url) {
        transformAndLoad(url).into(this);
    }

    public void loadAndResize(String url, int width) {
        // Target width is the given value with height 0, so height follows the aspect ratio.
        transformAndLoad(url).resize(width, 0).into(this);
    }

    public void loadAndFit(String url) {
        // fit() waits until the view has a size and scales the image to it, cropping any overflow
        // around the center.
        transformAndLoad(url).fit().centerCrop(Gravity.CENTER).into(this);
    }

    public String getLoadedUrl() {
        return url;
    }
}
