/*
 * Has two constructors. For a new recording, the name is built from the ids and the start time,
 * and file stays null until createFile. For a saved one, the building and floor are read back from
 * the file name, split on "_", and the date is the file's last-modified time.
 */
package es.zaltaren.sdk.model.calibration;

import java.io.File;
import java.util.Date;

/**
 * A calibration recorded on this device: while recording, its name; once saved, its ".calib"
 * file, named "calib_&lt;building&gt;_&lt;floor&gt;_&lt;device&gt;_&lt;start&gt;".
 */
public class LocalCalibration {
    public final String name;
    public final String buildingIdentifier;
    public final int floorId;
    public final Date date;
    public File file;

    public LocalCalibration(String deviceId, String buildingId, Integer floorId, Date date, long startTime) {
        // Example: device "d1", building "b7", floor 3, start 1000 give "calib_b7_3_d1_1000". A
        // null floorId throws NullPointerException when it is unboxed on the next lines.
        this.name = "calib_" + buildingId + "_" + floorId + "_" + deviceId + "_" + startTime;
        this.buildingIdentifier = buildingId;
        this.floorId = floorId;
        this.date = date;
    }

    /** A calibration saved earlier, read back from its file. */
    public LocalCalibration(File file) {
        this.file = file;
        this.name = file.getName();
        // The parse expects the building id to hold no "_"; parts[2] must be an integer, or
        // NumberFormatException is thrown.
        String[] parts = name.split("_");
        this.buildingIdentifier = parts.length > 1 ? parts[1] : null;
        // Too few parts leave the building null and the floor at -1.
        this.floorId = parts.length > 2 ? Integer.parseInt(parts[2]) : -1;
        // File.lastModified gives 0 for a missing file, so the date is then the epoch.
        this.date = new Date(file.lastModified());
    }

    /** @return the name of its file once saved, else the base name it will be saved under. */
    public String getFilename() { return file != null ? file.getName() : name; }
    public File getFile() { return file; }
    public int getFloorId() { return floorId; }
    public String getBuildingIdentifier() { return buildingIdentifier; }
    public Date getDate() { return date; }

    /** Points the calibration at its saved file in a directory. */
    public void createFile(File directory) {
        // Only sets the path; nothing is written to disk here.
        this.file = new File(directory, name + ".calib");
    }
}
