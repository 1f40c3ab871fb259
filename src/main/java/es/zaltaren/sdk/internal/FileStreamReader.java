/*
 * Opens existing regular files as input streams and copies an input stream into a file, reporting
 * failure by returning null or false instead of throwing. The two methods are independent;
 * openStream also keeps the stream it opened in a public field.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamReader implements StreamProvider {

    /**
     * Holds the stream from the latest successful openStream call, and each call overwrites it.
     */
    public FileInputStream inputStream;

    public InputStream openStream(File file) {

        // A missing path or a directory returns null without any attempt to open it.
        if (!file.exists() || !file.isFile()) {
            file.getAbsolutePath();
            return null;
        }
        try {
            inputStream = new FileInputStream(file);
            return inputStream;
        } catch (FileNotFoundException e) {
            file.getAbsolutePath();
            return null;
        }
    }

    public boolean writeToFile(InputStream in, File destinyFile) {
        if (destinyFile != null && in != null) {

            FileUtils2.createDirectory(destinyFile.getParentFile());

            FileOutputStream out = null;
            boolean written = false;
            try {
                out = new FileOutputStream(destinyFile);
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1. The input stream is not closed
                // here.
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);

                out.flush();
                written = true;

            } catch (IOException e) {
                destinyFile.getAbsolutePath();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        destinyFile.getAbsolutePath();
                        // A failed close counts as a failed write
                        written = false;
                    }
                }
            }
            return written;
        }
        // When the stream or the destination is null, nothing is written and true is returned.
        return true;
    }

}
