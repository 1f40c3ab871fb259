/*
 * Variant of UrlImageView whose loaded images are cropped to a circle. It only overrides
 * transformations() to return a single CircleTransformation, which the base class applies to each
 * request.
 */
package io.calvaza.app.views.images;

import android.content.Context;
import android.util.AttributeSet;

import com.squareup.picasso.Transformation;

import io.calvaza.app.views.images.transformations.CircleTransformation;

import java.util.Collections;
import java.util.List;

public class RoundedUrlImageView extends UrlImageView {

    public RoundedUrlImageView(Context context) {
        super(context);
    }

    public RoundedUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<? extends Transformation> transformations() {
        // A fresh transformation is returned on each call.
        return Collections.singletonList(new CircleTransformation());
    }
}
