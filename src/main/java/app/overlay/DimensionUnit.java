/*
 * Units for Dimension components; fromOrdinal turns a parcelled ordinal back into its constant.
 */
package app.overlay;

/**
 * Units for {@link Dimension} values.
 */
public enum DimensionUnit {
    fraction, pixels, insetPixels;

    private static DimensionUnit[] allValues = values();

    public static DimensionUnit fromOrdinal(int n) {
        // An index below 0 or above 2 throws ArrayIndexOutOfBoundsException.
        return allValues[n];
    }
}
