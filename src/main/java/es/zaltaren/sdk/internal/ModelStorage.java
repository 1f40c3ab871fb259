/*
 * Handles the on-disk files of one calibration model. The constructor resolves a model directory,
 * a temporary archive directory and a per-model backup directory from a FileLocator.
 * loadThresholds parses outdoor-thresholds.json into an OutdoorLocationConfig, and
 * readModelUpdatedDate reads a number from generation.txt. deleteModel removes the model or backup
 * directory, saveArchive writes the zip, and read lists the model files. The installed flag is
 * only stored here, through setInstalling.
 */
package es.zaltaren.sdk.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelStorage {
    public final CalibrationModel buildingInfo;
    public final File modelDir;
    public final File archiveDir;
    public final File backupDir;

    public OutdoorLocationConfig loadThresholds() throws JSONException, IOException {
        File binFile = new File(modelDir, "outdoor-thresholds.json");
        // A missing file throws IOException with no message.
        if (!binFile.exists()) {
            throw new IOException();
        }
        int bufferLength = 4096;
        char[] buffer = new char[bufferLength];
        StringBuilder data = new StringBuilder();
        Reader file;
        // Read errors are swallowed and keep whatever was read so far, so an empty or partial file
        // surfaces as a JSONException from the parse below.
        try {
            file = new FileReader(binFile);
            try {
                while (true) {
                    int result = file.read(buffer);
                    if (result <= 0) break;
                    data.append(buffer, 0, result);
                }
            } finally {
                file.close();
            }
        } catch (IOException ignored) {
        }
        String content = data.toString();
        JSONObject jsonObject = new JSONObject(content);
        // Both thresholds are required; a missing one throws JSONException out of the method. The
        // values are narrowed from double to float.
        final float thresholdWifi = (float) jsonObject.getDouble("ThresholdWifi");
        final float thresholdGps = (float) jsonObject.getDouble("ThresholdGPS");

        final float[][] confusionMatrix;
        try {
            JSONObject confusionMatrixJSONObject = jsonObject.getJSONObject("ConfusionMatrix");
            // Row 0 holds In-In and In-Out, row 1 holds Out-In and Out-Out.
            confusionMatrix = new float[][]{
                    {(float) confusionMatrixJSONObject.getDouble("In-In"),
                            (float) confusionMatrixJSONObject.getDouble("In-Out")},
                    {(float) confusionMatrixJSONObject.getDouble("Out-In"),
                            (float) confusionMatrixJSONObject.getDouble("Out-Out")}
            };
        } catch (JSONException exception) {
            // Any missing matrix entry switches to the default matrix while keeping the thresholds
            // already read.
            return new OutdoorLocationConfig(
                    thresholdGps, OutdoorLocationConfig.DEFAULT_CONFUSION_MATRIX, thresholdWifi);
        }

        return new OutdoorLocationConfig(thresholdGps, confusionMatrix, thresholdWifi);
    }

    public long readModelUpdatedDate() {
        Analytics.log("Thread readModelUpdatedDate: " + Thread.currentThread()
                .getName(), "thread_info");
        String timestampFilePath = modelDir.getAbsolutePath() + "/generation.txt";
        File modelUpdateTimestampFile = new File(timestampFilePath);
        if (!modelUpdateTimestampFile.exists()) {
            return 0L;
        }
        BufferedReader br;

        try {
            br = new BufferedReader(new FileReader(modelUpdateTimestampFile));
            String strLine = br.readLine();
            // Only the first line is read; an empty file gives a null line, whose
            // NumberFormatException makes the result 0, as does non-numeric text.
            return Long.parseLong(strLine);
        } catch (NumberFormatException | IOException e) {
            return 0L;
        }
    }

    public void deleteModel(boolean backup) {
        File modelDirectory;
        // true selects the backup directory, false the live model directory.
        if (backup) {
            modelDirectory = backupDir;
        } else {
            modelDirectory = modelDir;
        }
        modelDirectory.getPath();
        modelDirectory.getAbsolutePath();
        Analytics.log("Thread removeModelOfBuilding: " + Thread.currentThread()
                .getName(), "thread_info");
        // A missing directory is a no-op.
        if (!modelDirectory.exists()) return;
        FileUtils3.printTree(modelDirectory, 0);
        modelDirectory.getAbsolutePath();
        FileUtils3.deleteRecursively(modelDirectory);
        modelDirectory.delete();
    }

    public boolean saveArchive(byte[] archive) {
        // Writes to archiveDir as calibrationId plus ".zip" and returns writeBytes' result.
        return FileUtils3.writeBytes(
                new File(archiveDir, buildingInfo.calibrationId + ".zip"), archive);
    }

    /**
     * Whether the model directory holds a complete model; cleared while it is being replaced.
     */
    public boolean installed;

    public void setInstalling(boolean installed) {
        this.installed = installed;
    }

    /** @return the installed model's files; throws when the model is not installed. */
    public ModelData read() throws IOException {
        // listFiles gives null when the path is missing or not a directory, reported here as
        // FileNotFoundException; an empty directory gives ModelData with no files.
        File[] files = modelDir.listFiles();
        if (files == null) {
            throw new java.io.FileNotFoundException(modelDir.getPath());
        }
        return new ModelData(files);
    }

    public ModelStorage(CalibrationModel buildingInfo, FileLocator fileLocator) {
        this.buildingInfo = buildingInfo;
        this.modelDir = fileLocator.getBuildingModelDir(buildingInfo.getModelId());
        this.archiveDir = fileLocator.getTmpDir();
        this.backupDir = fileLocator.getTmpDirFor(buildingInfo.getModelId());
    }

}
