/*
 * Panel placement, with a lenient parser that never throws and never returns null.
 */
package io.calvaza.android.ui.models;

/**
 * Where a tile's title panel sits; NONE hides it.
 */
public enum PanelPosition {
    NONE,
    TOP,
    BOTTOM;

    /**
     * Reads a settings value such as "top" or "BOTTOM"; null or any other value gives NONE.
     */
    public static PanelPosition from(final String value) {
        for (PanelPosition position : values()) {
            // equalsIgnoreCase returns false for a null argument, so a null value falls through to
            // NONE.
            if (position.name().equalsIgnoreCase(value)) {
                return position;
            }
        }
        return NONE;
    }
}
