/*
 * Maps each DimensionUnit ordinal to a fixed case number from 1 to 3.
 */
package app.overlay;

/**
 * Switch lookup table for {@link DimensionUnit} ordinals.
 */
public abstract class UnitSwitchMap {
    /**
     * The array is sized to the enum's constant count, and any slot that is not assigned stays 0.
     */
    public static final int[] $SwitchMap$app$overlay$DimensionUnit = new int[DimensionUnit.values().length];

    static {
        // Each assignment has its own catch, so a missing constant leaves only its own slot at 0.
        try {
            $SwitchMap$app$overlay$DimensionUnit[DimensionUnit.fraction.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$overlay$DimensionUnit[DimensionUnit.pixels.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$overlay$DimensionUnit[DimensionUnit.insetPixels.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
