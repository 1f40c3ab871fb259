/*
 * Draws a progress track with a filled part, optional pin markers and a thumb image, and turns
 * horizontal drags into progress values. onMeasure computes the track rectangle, and onDraw and
 * onTouchEvent reuse it, so both rely on a measure pass having run. Each change to progress or max
 * calls invalidate, and listener callbacks pass null as the SeekBar argument.
 */
package io.calvaza.app.views.media.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.SeekBar;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.views.seekable.Seekable;
import io.calvaza.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Customizable view acting as a SeekBar
 * Two kinds of seek bar are available : AUDIO and VIDEO
 * <p>
 * The current implementation doesn't allow to customize the seek bar height
 * easily. Here is the quick way to do so:
 * - Change TRACK_SIZE value to define the height of the bar
 */
public class UiMediaSeekBar extends View implements Seekable {

    private static final int TRACK_SIZE = DimensionUtils.dpToPx(2);

    private final Drawable thumbDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect trackRect = new Rect();
    private final int fgColor;
    private final int bgColor;

    private SeekBar.OnSeekBarChangeListener listener;
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<Integer> pins;
    /**
     * This starts at 1 and setMax rejects values below 1, so the division by max in onDraw never
     * sees zero.
     */
    private int max = 1;
    private int progress = 0;

    public UiMediaSeekBar(Context context) {
        this(context, null);
    }

    public UiMediaSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiMediaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UiMediaSeekBar, defStyleAttr, 0);
        // Attribute index 0 of the styleable selects the type, and absent or unknown values give
        // AUDIO.
        MediaSeekBarType type = MediaSeekBarType.seekBarTypeFor(ta.getInt(0, 0));
        ta.recycle();

        String imagePath = type.getThumbImagePath();
        // With no configured thumb image, a transparent drawable stands in, so onDraw can always
        // draw the thumb.
        thumbDrawable = imagePath == null ?
                new ColorDrawable(Color.TRANSPARENT) : new BitmapDrawable(getResources(), imagePath);

        fgColor = type.foregroundColor();
        bgColor = type.backgroundColor();
        paint.setStyle(Paint.Style.FILL);
        pins = new ArrayList<>();
    }

    /**
     * Passing true asks the parent not to intercept touch events, so an enclosing scroll container
     * does not take over the drag; false releases that request.
     */
    private void allowsParentDrag(boolean allows) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(allows);
        }
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int progress = this.progress;

        // The filled width is trackWidth*progress/max: a 200 px track with progress 250 and max
        // 1000 gives 50 px.
        int barWidth = (trackRect.right - trackRect.left) * progress / max;

        paint.setColor(bgColor);
        canvas.drawRect(trackRect, paint);

        paint.setColor(fgColor);
        canvas.drawRect(trackRect.left, trackRect.top, trackRect.left + barWidth, trackRect.bottom, paint);
        // Pins are drawn only once a max other than 1 is set. Pin 0 maps to the left end and
        // Integer.MAX_VALUE to the right end without being multiplied by the track width. Each pin
        // is a 1 dp line rising 8 dp above the track, topped by a 2 dp dot.
        if(max != 1) {
            int pin, xPin;
            for(int i = 0; i<pins.size(); i++){
                pin = pins.get(i);
                if(pin == 0) xPin = trackRect.left;
                else if (pin == Integer.MAX_VALUE) xPin = trackRect.right;
                else xPin = (trackRect.right - trackRect.left) * pin / max + trackRect.left;
                canvas.drawRect(xPin - DimensionUtils.dpToPx(0.5f), trackRect.top - DimensionUtils.dpToPx(8),
                        xPin + DimensionUtils.dpToPx(0.5f), trackRect.bottom, pinPaint);
                canvas.drawCircle(xPin, trackRect.top - DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(2), pinPaint);
            }
        }

        // The thumb is as wide as the view is tall and its left edge sits at barWidth, so its
        // centre is at padding + barWidth, which is the end of the filled part.
        thumbDrawable.setBounds(barWidth, thumbDrawable.getBounds().top, barWidth + thumbDrawable.getBounds().width(), thumbDrawable.getBounds().bottom);

        thumbDrawable.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the height becomes the side inset, so the thumb fits at either end: a 48x300 px
        // view gives a track from x=24 to x=276.
        int padding = getMeasuredHeight() / 2;
        trackRect.set(
                padding,
                (getMeasuredHeight() - TRACK_SIZE) / 2,
                getMeasuredWidth() - padding,
                (getMeasuredHeight() + TRACK_SIZE) / 2
        );

        thumbDrawable.setBounds(0, 0, padding * 2, padding * 2);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled()) return false;
        // Down and up/cancel bracket a drag with the start and stop tracking callbacks. The method
        // returns true for every event while enabled, so the rest of the gesture keeps arriving.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            allowsParentDrag(true);
            if (listener != null) {
                listener.onStartTrackingTouch(null);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {
            allowsParentDrag(false);
            if (listener != null) {
                listener.onStopTrackingTouch(null);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Progress follows the finger only when a listener is set. With a track from 24 to
            // 224, max 1000 and x=124, progress is 100*1000/200 = 500.
            if (listener != null) {
                int xTouch = (int) event.getX();
                if (xTouch < trackRect.left) xTouch = trackRect.left;
                if (xTouch > trackRect.right) xTouch = trackRect.right;
                progress = (xTouch - trackRect.left) * max / trackRect.width();
                listener.onProgressChanged(null, progress, true);
                invalidate();
            }
        }
        return true;
    }

    @Override
    public void setMax(int max) {
        if (max <= 0) throw new IllegalArgumentException("max should be upper than 0");

        this.max = max;
        invalidate();
    }

    @Override
    public void setOnChangeListener(SeekBar.OnSeekBarChangeListener l) {
        listener = l;
    }

    /**
     * The pin colour comes from the audio remaining-time key whatever the type. An empty list or a
     * missing colour keeps the earlier pins; otherwise the values are copied in.
     */
    public void setPins(List<Integer> pins) {
        Integer color =
                CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.medias.audio.player.progressbar.remaining.time.color");
        if(pins.isEmpty() || color == null) return;
        pinPaint.setColor(color);
        pinPaint.setStyle(Paint.Style.FILL);
        this.pins.clear();
        this.pins.addAll(pins);

    }

    @Override
    public void setProgress(int progress) {
        // Out-of-range values are clamped into 0..max rather than rejected, and the listener gets
        // fromUser false, whereas drags pass true.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > this.max) {
            progress = this.max;
        }
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(null, progress, false);
        }
    }
}
