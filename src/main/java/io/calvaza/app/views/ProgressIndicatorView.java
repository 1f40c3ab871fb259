/*
 * Draws a circular arc that spins while indeterminate and animates toward a fraction once a value
 * is set. A looping 1.5 s animator recomputes a chasing arc and redraws, and it runs only while
 * the view is attached. onMeasure fits a square inside the view. After setProgressWithAnimation,
 * onDraw paints the spinner in a faded color beneath a progress arc that starts at the bottom.
 */
package io.calvaza.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;

public class ProgressIndicatorView extends View {
  private static final int STROKE_WIDTH = DimensionUtils.dpToPx(4);
  private final ValueAnimator valueAnimator;
  private final Paint paint;
  private final RectF rect;
  /**
   * The main color comes from a CalvazaUi key in the first styled attribute and falls back to a
   * resource color. secondColor is derived from it through AnimUtils.alphaOn.
   */
  private final int color;
  private final int secondColor;
  private boolean isIndeterminate;
  private float startAngle;
  private float sweepAngle;
  private float progress;

  public ProgressIndicatorView(Context context) {
    this(context, null);
  }

  public ProgressIndicatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rect = new RectF();

    isIndeterminate = true;
    startAngle = 0f;
    sweepAngle = 0f;
    progress = 0f;

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressIndicatorView, defStyleAttr, 0);
    String colorSource = typedArray.getString(0);
    Integer color = null;
    if (colorSource != null) {
      color = CalvazaUi.calvazaUiRetriever().getColor(colorSource);
    }
    typedArray.recycle();

    this.color = color != null ? color : context.getColor(2131099697);
    secondColor = AnimUtils.alphaOn(.2f, this.color);

    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = animation.getAnimatedFraction();
        // The tail eases in and the head eases out, so the arc grows and then shrinks to nothing
        // each cycle. For example, at 0.5 the start is 360 × 0.125 = 45 and the end is 360 × 0.75
        // = 270, giving a sweep of 225.
        startAngle = (float) (360 * Math.pow(value, 3));
        sweepAngle = (float) (360 * (1 - Math.pow(1 - value, 2))) - startAngle;
        // The shift makes each cycle begin at the bottom, the same angle the progress arc starts
        // from.
        startAngle += 90;
        invalidate();
      }
    });

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(STROKE_WIDTH);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    valueAnimator.start();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    valueAnimator.cancel();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A progress of zero also draws the single-color spinner, so a set value of 0 looks like
    // indeterminate mode.
    if (isIndeterminate || progress == 0) {
      paint.setColor(color);
      canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
    } else {
      paint.setColor(secondColor);
      canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
      paint.setColor(color);
      canvas.drawArc(rect, 90, progress, false, paint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Side length is the smaller padded dimension less one stroke width. For example, 100x80 px
    // with no padding and a 12 px stroke gives a 68 px square offset to (16, 6).
    int size = Math.min(
        getMeasuredWidth() - STROKE_WIDTH - getPaddingLeft() - getPaddingRight(),
        getMeasuredHeight() - STROKE_WIDTH - getPaddingTop() - getPaddingBottom()
    );
    rect.set(0, 0, size, size);
    rect.offsetTo(
        (getMeasuredWidth() - size) / 2,
        (getMeasuredHeight() - size) / 2
    );
  }

  public void setProgressWithAnimation(float progress) {
    isIndeterminate = false;
    // The input is clamped to 0..1 and scaled to degrees, and animates from the currently shown
    // angle. For example, from 90 a value of 0.5 runs from 90 to 180 over 350 ms.
    progress = Math.min(1, Math.max(0, progress));
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.progress, progress * 360).setDuration(350);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        ProgressIndicatorView.this.progress = (float) animation.getAnimatedValue();
        invalidate();
      }
    });
    valueAnimator.start();
  }
}
