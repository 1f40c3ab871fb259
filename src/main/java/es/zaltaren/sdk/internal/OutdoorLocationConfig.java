/*
 * Immutable holder of one building's indoor/outdoor thresholds and its 2×2 confusion matrix. The
 * matrix array is stored by reference, so every config built with DEFAULT_CONFUSION_MATRIX shares
 * that one array.
 */
package es.zaltaren.sdk.internal;

/**
 * The indoor/outdoor thresholds of a building's model: the GPS and Wi-Fi thresholds and the
 * confusion matrix of the classifier (row 0: In-In, In-Out; row 1: Out-In, Out-Out).
 */
public final class OutdoorLocationConfig {
    /** Used when the model gives no matrix: every answer of the classifier is taken as right. */
    public static final float[][] DEFAULT_CONFUSION_MATRIX = {{1f, 0f}, {0f, 1f}};

    public final float thresholdGps;
    public final float[][] confusionMatrix;
    public final float thresholdWifi;

    public OutdoorLocationConfig(float thresholdGps, float[][] confusionMatrix, float thresholdWifi) {
        this.thresholdGps = thresholdGps;
        this.confusionMatrix = confusionMatrix;
        this.thresholdWifi = thresholdWifi;
    }
}
