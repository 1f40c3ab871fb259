/*
 * Pairs the model files with a classifier setting that is always IndoorOutdoorConfig.DEFAULT.
 * EMPTY has a zero-length file array, not null.
 */
package es.zaltaren.sdk.internal;

import java.io.File;

/**
 * A building's installed positioning model as the indoor/outdoor classifier gets it: the model's
 * files and the classifier setting it runs with.
 */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData(new File[0]);

    public final File[] files;
    public final IndoorOutdoorConfig classifierModel = IndoorOutdoorConfig.DEFAULT;

    public ModelData(File[] files) {
        this.files = files;
    }
}
