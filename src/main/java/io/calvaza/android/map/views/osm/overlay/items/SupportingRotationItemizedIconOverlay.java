package io.calvaza.android.map.views.osm.overlay.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Keeps the markers upright on the screen when the map is rotated.
 */
public class SupportingRotationItemizedIconOverlay<Item extends OverlayItem> extends MultipleItemizedIconOverlay<Item> {

    public SupportingRotationItemizedIconOverlay(List<Item> items, OnItemGestureListener<Item> listener, Context context) {
        super(items, listener, context);
    }

    @Override
    protected void drawMarker(Canvas canvas, Drawable marker, Point point, Projection projection) {
        // The canvas turns with the map, so the marker is turned back around its point.
        canvas.save();
        canvas.rotate(-projection.getOrientation(), point.x, point.y);
        marker.draw(canvas);
        canvas.restore();
    }

    @Override
    protected boolean isOnMarker(Drawable marker, Point point, int x, int y, Projection projection) {
        Point onScreen = projection.rotateAndScalePoint(point.x, point.y, null);
        Rect bounds = new Rect(marker.getBounds());
        bounds.offset(onScreen.x - point.x, onScreen.y - point.y);
        return bounds.contains(x, y);
    }
}
