/*
 * Holds global settings for the utilities as static fields: camera flash color, a transformer for
 * captured pictures, a locale provider, a media destination folder and the HTML tag handler that
 * HtmlUtils reads. They are set by prepareFor(application), any with* calls, then initialise(),
 * which copies all five values at once. Until initialise runs the getters return null, and 0 for
 * the flash color. setCapturedPictureTransformer changes only the transformer afterwards.
 */
package io.calvaza.android.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.Html;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.utils.handlers.CompositeTagHandler;
import io.calvaza.android.utils.handlers.NoOpTagHandler;
import io.calvaza.android.utils.providers.AndroidLocaleProvider;

import java.io.File;

@SuppressWarnings("WeakerAccess")
public class CalvazaUtils {
    private static int captureFlashColor;

    private static Converter<Bitmap, Bitmap> capturedPictureTransformer;

    private static Provider<String> localeProvider;

    private static Provider<File> mediaDestinationProvider;

    private static Html.TagHandler tagHandler;

    public static int capturedFlashColor() {
        return captureFlashColor;
    }

    public static Converter<Bitmap, Bitmap> capturedPictureTransformer() {
        return capturedPictureTransformer;
    }

    public static Html.TagHandler htmlCustomTagHandler() {
        return tagHandler;
    }

    /**
     * Overwrites every field, so a second initialise replaces the whole earlier setup, including a
     * transformer set through setCapturedPictureTransformer.
     */
    private static void initialiseWith(Builder builder) {
        mediaDestinationProvider = builder.mediaDestinationProvider;
        captureFlashColor = builder.captureFlashColor;
        capturedPictureTransformer = builder.capturedPictureTransformer;
        localeProvider = builder.localeProvider;
        tagHandler = builder.tagHandler;
    }

    public static Provider<File> mediaDestinationProvider() {
        return mediaDestinationProvider;
    }

    public static Builder prepareFor(Application application) {
        return new Builder(application);
    }

    /**
     * Calling this before initialise has no lasting effect, because initialise then writes the
     * builder's transformer over it.
     */
    public static void setCapturedPictureTransformer(Converter<Bitmap, Bitmap> capturedPictureTransformer) {
        CalvazaUtils.capturedPictureTransformer = capturedPictureTransformer;
    }

    public static Provider<String> utilsLocaleProvider() {
        return localeProvider;
    }

    public static class Builder {
        /**
         * By default media goes to the public DCIM folder on external storage, resolved anew on
         * each get().
         */
        private Provider<File> mediaDestinationProvider
                = new Provider<File>() {
            @Override
            public File get() {
                return Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }
        };

        /**
         * The default transformer returns the same Bitmap unchanged.
         */
        private Converter<Bitmap, Bitmap> capturedPictureTransformer = new Converter<Bitmap, Bitmap>() {
            @Override
            public Bitmap convert(Bitmap picture) {
                return picture;
            }
        };

        private Provider<String> localeProvider = new AndroidLocaleProvider();

        private Html.TagHandler tagHandler = new NoOpTagHandler();

        /**
         * Transparent by default, so a flash drawn in this color shows nothing.
         */
        private int captureFlashColor = Color.TRANSPARENT;

        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public void initialise() {
            initialiseWith(this);
        }

        public Builder withCaptureFlashColor(int captureFlashColor) {
            this.captureFlashColor = captureFlashColor;
            return this;
        }

        public Builder withCapturedPictureTransformer(Converter<Bitmap, Bitmap> capturedPictureTransformer) {
            this.capturedPictureTransformer = capturedPictureTransformer;
            return this;
        }

        public Builder withLocaleProvider(Provider<String> localeProvider) {
            this.localeProvider = localeProvider;
            return this;
        }

        public Builder withMediaDestinationFolder(Provider<File> mediaDestinationProvider) {
            this.mediaDestinationProvider = mediaDestinationProvider;
            return this;
        }

        /**
         * Wraps all given handlers in one composite; a second call replaces the handler and does
         * not add to it.
         */
        public Builder withTagHandler(Html.TagHandler... fallbackHandlers) {
            this.tagHandler = CompositeTagHandler.compositeTagHandler(fallbackHandlers);
            return this;
        }
    }
}
