/*
 * Forwards single platform and AndroidX calls through static one-line methods, so a call site
 * needs only this class and the argument object. No method keeps state, and each one returns
 * exactly what the wrapped call returns.
 */
package app.compat;

import android.graphics.Typeface;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Thin static wrappers around platform API calls.
 */
public abstract class PlatformCompat {

    /**
     * Weight is the numeric font weight, which the platform accepts in the range 1 to 1000; italic
     * applies the slant on top of the given family.
     */
    public static Typeface createTypeface(Typeface font, int weight, boolean italic) { return Typeface.create(font, weight, italic); }

    /**
     * The returned Handler posts asynchronous messages, which its Looper does not hold back behind
     * synchronization barriers.
     */
    public static android.os.Handler createAsyncHandler(android.os.Looper looper) { return android.os.Handler.createAsync(looper); }
    public static android.graphics.Bitmap createBitmapFromPicture(android.graphics.Picture picture) { return android.graphics.Bitmap.createBitmap(picture); }

    public static String[] getDigitStrings(android.icu.text.DecimalFormatSymbols symbols) { return symbols.getDigitStrings(); }

    /**
     * The icon arrives as Object and is cast to Icon here, so anything else fails with
     * ClassCastException; the same cast is repeated in the three getters below.
     */
    public static int getIconResId(Object icon) { return ((android.graphics.drawable.Icon) icon).getResId(); }
    public static String getIconResPackage(Object icon) { return ((android.graphics.drawable.Icon) icon).getResPackage(); }
    public static int getIconType(Object icon) { return ((android.graphics.drawable.Icon) icon).getType(); }
    public static android.net.Uri getIconUri(Object icon) { return ((android.graphics.drawable.Icon) icon).getUri(); }

    /**
     * Each inset is the distance in pixels from that screen edge that the cutout makes unsafe for
     * content.
     */
    public static int getSafeInsetBottom(android.view.DisplayCutout cutout) { return cutout.getSafeInsetBottom(); }
    public static int getSafeInsetLeft(android.view.DisplayCutout cutout) { return cutout.getSafeInsetLeft(); }
    public static int getSafeInsetRight(android.view.DisplayCutout cutout) { return cutout.getSafeInsetRight(); }
    public static int getSafeInsetTop(android.view.DisplayCutout cutout) { return cutout.getSafeInsetTop(); }

    public static int getScaledHoverSlop(ViewConfiguration vc) { return vc.getScaledHoverSlop(); }

    public static android.text.PrecomputedText.Params getTextMetricsParams(AppCompatTextView textView) { return textView.getTextMetricsParams(); }

    public static void setFirstBaselineToTopHeight(TextView tv, int height) { tv.setFirstBaselineToTopHeight(height); }

    // 0 is the "no semantic action" value.
    public static void setSemanticActionUnspecified(android.app.Notification.Action.Builder builder) { builder.setSemanticAction(0); }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration vc) { return vc.shouldShowMenuShortcutsWhenKeyboardPresent(); }
}
