package es.zaltaren.sdk.internal;

import java.io.File;

/**
 * The folders of a calibration model on the device: where it is installed (one file per floor and
 * floorInfo.txt), unpacked and downloaded.
 */
public final class FloorFileReader {

    public final CalibrationModel model;
    public final File modelDir;
    /** The installed model, read by the native core. */
    public final File directory;
    public final File tmpDir;
    public final File downloadDir;

    public FloorFileReader(CalibrationModel model, FileLocator storage) {
        this.model = model;
        this.modelDir = storage.getBuildingModelDir(model.modelId);
        this.directory = modelDir;
        this.tmpDir = storage.getTmpDirFor(model.modelId);
        this.downloadDir = storage.getTmpDir();
    }

    /** @return the installed model's files; throws when the model is not installed. */
    public ModelData read() throws java.io.IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            throw new java.io.FileNotFoundException(directory.getPath());
        }
        return new ModelData(files);
    }
}
