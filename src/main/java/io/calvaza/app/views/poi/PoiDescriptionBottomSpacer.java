/*
 * Fills the view with two triangles that meet on the diagonal from the top-right corner to the
 * bottom-left corner, white above it and black below it. Every constructor ends in the
 * three-argument one, which builds both paints and both paths once. onDraw then rebuilds each path
 * from the current width and height and fills the upper triangle before the lower one.
 */
package io.calvaza.app.views.poi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PoiDescriptionBottomSpacer extends FrameLayout {

    private Paint upperBkgPaint, lowerBkgPaint;
    private Path upperBkgPath, lowerBkgPath;

    public PoiDescriptionBottomSpacer(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // upper-left triangle, split along the diagonal from top-right to bottom-left
        upperBkgPath.reset();
        upperBkgPath.moveTo(0, 0);
        // The paths are reset on each draw pass, so they always hold one triangle for the current size.
        upperBkgPath.lineTo(getWidth(), 0);
        upperBkgPath.lineTo(0, getHeight());
        upperBkgPath.lineTo(0, 0);
        upperBkgPath.close();
        canvas.drawPath(upperBkgPath, upperBkgPaint);

        // lower-right triangle
        lowerBkgPath.reset();
        lowerBkgPath.moveTo(0,getHeight());
        // Both triangles share the top-right and bottom-left corners, so together they cover the
        // whole view with no gap.
        lowerBkgPath.lineTo(getWidth(), 0);
        lowerBkgPath.lineTo(getWidth(), getHeight());
        lowerBkgPath.lineTo(0,getHeight());
        lowerBkgPath.close();
        canvas.drawPath(lowerBkgPath, lowerBkgPaint);
    }

    public PoiDescriptionBottomSpacer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiDescriptionBottomSpacer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout is a ViewGroup, and a ViewGroup skips its own onDraw by default. Without
        // this call neither triangle would be painted.
        setWillNotDraw(false);

        this.upperBkgPaint = new Paint();
        this.upperBkgPaint.setColor(Color.WHITE);
        this.upperBkgPaint.setStyle(Paint.Style.FILL);
        this.upperBkgPaint.setAntiAlias(true);
        this.upperBkgPath = new Path();

        this.lowerBkgPaint = new Paint();
        this.lowerBkgPaint.setColor(Color.BLACK);
        this.lowerBkgPaint.setStyle(Paint.Style.FILL);
        this.lowerBkgPaint.setAntiAlias(true);
        this.lowerBkgPath = new Path();
    }
}
