/*
 * Reads a zip archive entry by entry with ZipInputStream, writes each file below the target folder
 * and returns the paths it wrote. Directory entries are created but not added to the list.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive into a folder and lists the files it wrote.
 */
public final class ZipExtractor {

    private ZipExtractor() {
    }

    /**
     * @return the paths of the extracted files; an entry that would land outside the folder, or a
     * read error, ends the extraction with the files written so far
     */
    public static List<String> unzip(String zipPath, String targetDir) {
        ArrayList<String> extracted = new ArrayList<>();
        File target = new File(targetDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator stops a sibling folder such as /data/out2 from matching the
            // root /data/out.
            String root = target.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File file = new File(target, entry.getName());
                // An entry whose canonical path falls outside the folder, such as ../x, ends the
                // loop, and the entries after it are not extracted.
                if (!file.getCanonicalPath().startsWith(root)) {
                    break;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created for each file even when the archive has no directory
                // entries for them.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Copies 8192 bytes at a time until read returns -1 at the end of the entry.
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
                extracted.add(file.getPath());
            }
        } catch (IOException e) {
            Analytics.log("Unzip failed - " + e.getMessage(), "time_measurement");
        }
        return extracted;
    }
}
