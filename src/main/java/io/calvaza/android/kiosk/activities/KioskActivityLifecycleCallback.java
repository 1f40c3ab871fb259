/*
 * Turns the configured kiosk activity, when it is created, into a full-screen page showing the app
 * icon and the version name and code. Tapping the icon relaunches the app's launch activity in a
 * fresh task. When the icon is a bitmap, a background and a text color are taken from it: the icon
 * is quantized into palette swatches, which are scored against a fixed list of targets. Only
 * onActivityCreated does work; the other lifecycle events are ignored.
 */
package io.calvaza.android.kiosk.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Filter;
import androidx.palette.graphics.Palette.Swatch;
import androidx.palette.graphics.Target;

import io.calvaza.android.kiosk.R;
import io.calvaza.android.kiosk.CalvazaKiosk;

import java.util.ArrayList;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public class KioskActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Icons with more pixels than this, 112 x 112 = 12544, are scaled down before palette
     * generation.
     */
    private static final int DEFAULT_RESIZE_BITMAP_AREA = 112 * 112;

    private final Class<? extends Activity> kioskActivity;

    public KioskActivityLifecycleCallback(Class<? extends Activity> kioskActivity) {
        this.kioskActivity = kioskActivity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // NO OP
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // NO OP
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // NO OP
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // NO OP
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // NO OP
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // NO OP
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // isInstance also matches subclasses of the kiosk activity class.
        if (kioskActivity.isInstance(activity)) {
            // The window feature is requested before setContentView because Android rejects it
            // once content has been added.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setContentView(R.layout.activity_kiosk);

            final View root = activity.findViewById(R.id.kiosk_root_view);
            final ImageView icon = (ImageView) activity.findViewById(android.R.id.icon);
            final TextView name = (TextView) activity.findViewById(android.R.id.text1);
            final Intent kioskActivityIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            // NEW_TASK with CLEAR_TASK starts the launch activity as the root of a task emptied of
            // its previous activities.
            kioskActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(kioskActivityIntent);
                }
            });
            Drawable iconDrawable = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
            icon.setImageDrawable(iconDrawable);

            // Colors are computed only when the icon loads as a BitmapDrawable; other drawables
            // leave the views' existing colors in place.
            if (iconDrawable instanceof BitmapDrawable) {
                Bitmap bit = ((BitmapDrawable) iconDrawable).getBitmap();

                ArrayList<Filter>  mFilters = new ArrayList<>();
                ArrayList<Target> mTargets = new ArrayList<>();

                // A null or recycled bitmap cannot be read, so an IllegalArgumentException is
                // thrown out of onActivityCreated.
                if (bit == null || bit.isRecycled()) {
                    throw new IllegalArgumentException("Bitmap is not valid");
                } else {
                    // The palette builder applies its default filter itself.
                    // Targets are scored in this order, and a swatch taken by an earlier target
                    // cannot be used by a later one.
                    mTargets.add(Target.DARK_VIBRANT);
                    mTargets.add(Target.DARK_MUTED);
                    mTargets.add(Target.LIGHT_VIBRANT);
                    mTargets.add(Target.VIBRANT);
                    mTargets.add(Target.LIGHT_MUTED);
                    mTargets.add(Target.MUTED);

                    // Worked example: a 224 x 224 icon has area 50176, so the ratio is sqrt(12544
                    // / 50176) = 0.5 and the copy is 112 x 112. A 100 x 100 icon (area 10000)
                    // keeps scaleRatio at -1 and is used as is.
                    int bitmapArea = bit.getWidth() * bit.getHeight();
                    double scaleRatio = -1;
                    if (bitmapArea > DEFAULT_RESIZE_BITMAP_AREA) {
                        scaleRatio = Math.sqrt(DEFAULT_RESIZE_BITMAP_AREA / (double) bitmapArea);
                    }

                    Bitmap bitmap;
                    if (scaleRatio <= 0) {
                        //No need to resize
                        bitmap = bit;
                    } else {
                        // Ceil rounds each side up, so neither side drops to zero while the aspect
                        // ratio is kept.
                        int width = (int) Math.ceil(bit.getWidth() * scaleRatio);
                        int height = (int) Math.ceil(bit.getHeight() * scaleRatio);

                        bitmap = Bitmap.createScaledBitmap(bit, width, height, false);
                    }

                    // Quantize the pixels into swatches
                    Filter[] filters = mFilters.isEmpty() ? null : (Filter[])mFilters.toArray(new Filter[mFilters.size()]);

                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int[] mTempBitmap = new int[width * height];
                    bitmap.getPixels(mTempBitmap, 0, width, 0, 0, width, height);
                    int[] pixels = mTempBitmap;

                    // clearTargets makes Palette only quantize the bitmap into swatches; the loops
                    // below do the target matching.
                    Palette mPalette = Palette.from(bitmap).clearTargets().generate();

                    // Only the scaled copy is recycled; the original bitmap belongs to the icon
                    // drawable still shown in the ImageView.
                    if (bitmap != bit) {
                        bitmap.recycle();
                    }

                    ArrayList<Swatch> swatches = new ArrayList<>(mPalette.getSwatches());
                    SparseBooleanArray usedColors = new SparseBooleanArray();
                    SimpleArrayMap<Target, Swatch> targetSwatches = new ArrayMap<Target, Swatch>(0);

                    // We need to find out the most popular color to do comparisons
                    Swatch mDominantSwatch = null;
                    int popularCount = java.lang.Integer.MIN_VALUE;
                    // The swatch with the largest population becomes the reference for population
                    // scores; on a tie the first one found is kept.
                    for (int i = 0, count = swatches.size(); i < count; i++) {
                        final Swatch swatch = swatches.get(i);
                        if (swatch.getPopulation() > popularCount) {
                            mDominantSwatch = swatch;
                            popularCount = swatch.getPopulation();
                        }
                    }

                    for (int i = 0, count = mTargets.size(); i < count; i++) {
                        final Target target = mTargets.get(i);
                        // The shared Target object keeps its own weights; normalized copies are scored.
                        float[] weights = normalizeWeights(target);

                        Swatch mMaxScoreSwatch = null;
                        // Zero is only a starting value, because the null check below lets the
                        // first eligible swatch win whatever its score.
                        float maxScore = 0;
                        for (int j = 0, count1 = swatches.size(); j < count1; j++) {
                            Swatch swatch1 = swatches.get(j);
                            if (shouldBeScoredForTarget(swatch1, target, usedColors)) {

                                float scaled[] = swatch1.getHsl();
                                float saturationScore;
                                float luminanceScore;
                                float populationScore;

                                // The dominant swatch sets the divisor, so the most popular swatch
                                // earns the full population weight; 1 is only a fallback for a
                                // null dominant swatch.
                                int maxPopulation = mDominantSwatch != null ? mDominantSwatch.getPopulation() : 1;
                                if (weights[0] > 0) {
                                    // Closeness scoring example: with a saturation weight of 0.5,
                                    // a swatch at saturation 0.6 against a target of 0.5 adds 0.5
                                    // * (1 - 0.1) = 0.45. Lightness is scored the same way against
                                    // the target lightness.
                                    saturationScore = weights[0] * (1.0f - Math.abs(scaled[1] - target.getTargetSaturation()));
                                } else {
                                    saturationScore = 0.0f;
                                }
                                if (weights[1] > 0) {
                                    luminanceScore = weights[1] * (1.0f - Math.abs(scaled[2] - target.getTargetLightness()));
                                } else {
                                    luminanceScore = 0.0f;
                                }
                                if (weights[2] > 0) {
                                    // Population is relative to the dominant swatch: 300 pixels
                                    // against a dominant 1200, with weight 0.25, adds 0.25 * 0.25
                                    // = 0.0625.
                                    populationScore = weights[2] * (swatch1.getPopulation() / (float) maxPopulation);
                                } else {
                                    populationScore = 0.0f;
                                }

                                float currentScore = saturationScore + luminanceScore + populationScore;
                                // The comparison is strictly greater, so on a tie the swatch that
                                // came first in the list keeps the target.
                                if (mMaxScoreSwatch == null || currentScore > maxScore) {
                                    maxScore = currentScore;
                                    mMaxScoreSwatch = swatch1;
                                }
                            }
                        }
                        if (mMaxScoreSwatch != null) {
                            // Keyed by RGB, so any other swatch with the same color is also
                            // excluded from later targets.
                            usedColors.append(mMaxScoreSwatch.getRgb(), true);
                        }
                        // A target with no eligible swatch is stored with a null swatch, which the
                        // lookups below treat as missing.
                        targetSwatches.put(target, mMaxScoreSwatch);
                    }
                    usedColors.clear();

                    // The MUTED match colors the background and the DARK_VIBRANT match colors the
                    // text, with black and white as the fallbacks.
                    Swatch mBackgroundSwatch = targetSwatches.get(Target.MUTED);
                    int backgroundColor = mBackgroundSwatch != null ? mBackgroundSwatch.getRgb() : Color.BLACK;
                    root.setBackgroundColor(backgroundColor);
                    Swatch mTextSwatch = targetSwatches.get(Target.DARK_VIBRANT);
                    int textColor = mTextSwatch != null ? mTextSwatch.getRgb() : Color.WHITE;
                    name.setTextColor(textColor);
                }
            }
            // Runs for every kiosk activity, bitmap icon or not; versionName "x" with versionCode
            // 7 shows as "x (7)", and a null versionName appends as "null".
            name.setText(new StringBuilder().append(CalvazaKiosk.packageInfo().versionName).append(" (").append(CalvazaKiosk.packageInfo().versionCode).append(")"));
        }
    }

    // Scales the positive weights of the target so that they sum up to 1
    private static float[] normalizeWeights(Target target) {
        float[] weights = {target.getSaturationWeight(), target.getLightnessWeight(), target.getPopulationWeight()};
        float sum = 0;
        for (float weight : weights) {
            if (weight > 0) {
                sum += weight;
            }
        }
        // A sum of 0, when no weight is positive, leaves the weights unchanged; weights {2, 0, 2}
        // become {0.5, 0, 0.5}.
        if (sum != 0) {
            for (int i = 0, count = weights.length; i < count; i++) {
                if (weights[i] > 0) {
                    weights[i] /= sum;
                }
            }
        }
        return weights;
    }

    /**
     * A swatch is eligible only when its saturation and lightness lie inside the target's
     * inclusive ranges and its RGB color has not been claimed by an earlier target.
     */
    private static boolean shouldBeScoredForTarget(Swatch swatch, Target target, SparseBooleanArray usedColors) {
        float hsl[] = swatch.getHsl();
        if (hsl[1] >= target.getMinimumSaturation() && hsl[1] <= target.getMaximumSaturation() &&
                hsl[2] >= target.getMinimumLightness() && hsl[2] <= target.getMaximumLightness() &&
                !usedColors.get(swatch.getRgb())) {
            return true;
        } else {
            return false;
        }
    }
}
