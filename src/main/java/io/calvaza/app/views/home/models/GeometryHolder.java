/*
 * A position with a fixed size: the spans are set once at construction, while left and top start
 * at zero and are assigned later by whoever places the tile.
 */
package io.calvaza.app.views.home.models;

/**
 * The place of a tile in the home grid, in cells: its size (the tile's spans) and its top-left
 * cell.
 */
public class GeometryHolder {

    private final int width;
    private final int height;
    private int left;
    private int top;

    public GeometryHolder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    /**
     * This is an exclusive edge: a tile at left 1 with width 2 covers columns 1 and 2 and reports
     * right 3.
     */
    public int getRight() {
        return left + width;
    }

    public int getBottom() {
        return top + height;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
