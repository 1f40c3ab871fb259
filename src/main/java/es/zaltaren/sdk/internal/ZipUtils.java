/*
 * Packs a list of files into a flat zip archive and unpacks an archive under a target folder. Both
 * directions move bytes through one shared copy loop between zip streams and plain file streams.
 * unzip turns every outcome, including I/O errors, into a boolean result. zip lets its I/O
 * failures propagate to the caller.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into a zip archive and unpacks an archive into a folder.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /** @return whether every entry of the archive was written under the target folder */
    public static boolean unzip(String zipPath, String targetDir) {
        File target = new File(targetDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator makes the prefix test below match only paths inside the
            // folder. With target /data/out, an entry resolving to /data/outer/x does not start
            // with "/data/out/" and is refused.
            String root = target.getCanonicalPath() + File.separator;
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File file = new File(target, entry.getName());
                // An entry that would land outside the target folder fails the whole archive.
                if (!file.getCanonicalPath().startsWith(root)) {
                    // Files written by earlier entries stay on disk when a later entry is refused
                    // or a read fails.
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are made first because an archive may list a file before its
                    // directory entry, or without one.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Reading from the zip stream stops at the end of the current entry, so
                        // the loop can move on with getNextEntry.
                        copy(in, out);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the files, each under its own name, into a new archive; a failure reaches the caller. */
    public static void zip(File[] files, File zipFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Only the bare file name is stored. Two files with the same name make
                // putNextEntry throw a ZipException, which reaches the caller.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Moves up to 8192 bytes per read and stops once read reports the end of the input with
        // -1.
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
