/*
 * A FilenameFilter for File.listFiles: a name is accepted when dir/name is a directory, so plain
 * files in the cache folder are skipped.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the building folders of the file cache (one folder per building id).
 */
public class BuildingModelQuery implements FilenameFilter {
    public final FileLocator fileLocator;

    public BuildingModelQuery(FileLocator fileLocator) {
        this.fileLocator = fileLocator;
    }

    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isDirectory();
    }
}
