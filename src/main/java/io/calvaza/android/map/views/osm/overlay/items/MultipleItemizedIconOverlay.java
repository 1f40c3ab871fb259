package io.calvaza.android.map.views.osm.overlay.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Overlay of items drawn with their own markers, where several items can have the focus at once:
 * a focused item shows its marker's focused state and is drawn above the others. Taps and long
 * presses on a marker go to the gesture listener.
 */
public class MultipleItemizedIconOverlay<Item extends OverlayItem> extends Overlay {

    public interface OnItemGestureListener<T> {

        boolean onItemSingleTapUp(int index, T item);

        boolean onItemLongPress(int index, T item);
    }

    private final List<Item> items;
    private final List<Item> focusedItems = new ArrayList<>();
    private final OnItemGestureListener<Item> listener;
    private final Point point = new Point();

    public MultipleItemizedIconOverlay(List<Item> items, OnItemGestureListener<Item> listener, Context context) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void removeAllItems() {
        items.clear();
        focusedItems.clear();
    }

    /**
     * Null or an empty list clears the focus.
     */
    public void setFocus(List<Item> focus) {
        focusedItems.clear();
        if (focus != null) {
            focusedItems.addAll(focus);
        }
    }

    public List<Item> getFocus() {
        return Collections.unmodifiableList(focusedItems);
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        for (Item item : drawOrder()) {
            Drawable marker = placeMarker(item, projection);
            if (marker != null) {
                drawMarker(canvas, marker, point, projection);
            }
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        Item item = itemAt(event, mapView.getProjection());
        return item != null && listener.onItemSingleTapUp(items.indexOf(item), item);
    }

    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {
        Item item = itemAt(event, mapView.getProjection());
        return item != null && listener.onItemLongPress(items.indexOf(item), item);
    }

    /**
     * Draws the marker, whose bounds are already placed around the item's point.
     */
    protected void drawMarker(Canvas canvas, Drawable marker, Point point, Projection projection) {
        marker.draw(canvas);
    }

    /**
     * Whether the screen position x, y falls on the marker placed around point; the marker turns
     * with the map.
     */
    protected boolean isOnMarker(Drawable marker, Point point, int x, int y, Projection projection) {
        Point unrotated = projection.unrotateAndScalePoint(x, y, null);
        return marker.getBounds().contains(unrotated.x, unrotated.y);
    }

    /**
     * Focused items come last, so they are drawn on top and hit first.
     */
    private List<Item> drawOrder() {
        List<Item> order = new ArrayList<>(items);
        order.removeAll(focusedItems);
        for (Item item : focusedItems) {
            if (items.contains(item)) {
                order.add(item);
            }
        }
        return order;
    }

    private Item itemAt(MotionEvent event, Projection projection) {
        List<Item> order = drawOrder();
        for (int i = order.size() - 1; i >= 0; i--) {
            Drawable marker = placeMarker(order.get(i), projection);
            if (marker != null && isOnMarker(marker, point, (int) event.getX(), (int) event.getY(), projection)) {
                return order.get(i);
            }
        }
        return null;
    }

    /**
     * The item's marker in its focused or normal state, with its bounds set so that its hotspot
     * sits on the item's point (left in this.point).
     */
    private Drawable placeMarker(Item item, Projection projection) {
        Drawable marker = item.getMarker(focusedItems.contains(item) ? OverlayItem.ITEM_STATE_FOCUSED_MASK : 0);
        if (marker == null) {
            return null;
        }
        projection.toPixels(item.getPoint(), point);
        int width = Math.max(marker.getIntrinsicWidth(), 0);
        int height = Math.max(marker.getIntrinsicHeight(), 0);
        int left = -width / 2;
        int top = -height / 2;
        switch (item.getMarkerHotspot()) {
            case BOTTOM_CENTER: top = -height; break;
            case TOP_CENTER: top = 0; break;
            case LEFT_CENTER: left = 0; break;
            case RIGHT_CENTER: left = -width; break;
            case UPPER_LEFT_CORNER: left = 0; top = 0; break;
            case UPPER_RIGHT_CORNER: left = -width; top = 0; break;
            case LOWER_LEFT_CORNER: left = 0; top = -height; break;
            case LOWER_RIGHT_CORNER: left = -width; top = -height; break;
            default: break;
        }
        marker.setBounds(point.x + left, point.y + top, point.x + left + width, point.y + top + height);
        return marker;
    }
}
