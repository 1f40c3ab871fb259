/*
 * Zooms and pans an image by editing one Matrix that is handed to the view. The first touch
 * switches from the fitted scale type to MATRIX, starting from the fitted matrix so the image does
 * not jump. The scale detector then multiplies the zoom, and one-finger moves translate the image
 * only while it is zoomed in. resetZoom returns to the fitted view until the next touch.
 */
package io.calvaza.app.views.images;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can be zoomed with two fingers (from 1x to 4x) and moved with one.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * This is the total zoom relative to the fitted image, which onScale keeps between 1 and
     * MAX_SCALE.
     */
    private float scale = 1f;
    /**
     * This is the last pointer position, used to turn each move into a translation delta.
     */
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the product stays in range: at scale 2, a detector factor of
                // 3 is cut to 4/2 = 2, and a factor of 0.25 is raised to 1/2 = 0.5.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    /**
     * Back to the whole image, fitted in the view.
     */
    public void resetZoom() {
        // Going back to FIT_CENTER discards the matrix; the next touch rebuilds it from the fitted
        // one.
        scale = 1f;
        imageMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            // The current fitted matrix is copied before switching, so zooming starts from where
            // the image is already drawn.
            imageMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch and at the fitted scale, so an unzoomed image
                // cannot be dragged off centre.
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the reference point moves to a finger that stays (pointer 1
                // if pointer 0 lifted, otherwise pointer 0), so the next move does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            default:
                break;
        }
        // The event is always consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
