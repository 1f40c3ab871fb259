/*
 * The three alignments that AlignmentToGravityConverter maps to view gravity.
 */
package io.calvaza.android.ui.models;

/**
 * Horizontal text alignment named in a settings text style, e.g. "bold center".
 */
public enum Alignment {
    LEFT,
    CENTER,
    RIGHT
}
