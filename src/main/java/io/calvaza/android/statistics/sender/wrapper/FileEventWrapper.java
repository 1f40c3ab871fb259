/*
 * Buffers event lines in one UTF-8 file: append adds a line at the end, and wrap reads the whole
 * file and deletes it. Each call therefore hands out the buffered text once, and later appends
 * start a fresh file.
 */
package io.calvaza.android.statistics.sender.wrapper;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;

public class FileEventWrapper implements EventWrapper
{
    private static final String TAG = FileEventWrapper.class.getSimpleName();
    private static final String ENCODING = "utf-8";

    private final File file;

    public FileEventWrapper(final File file)
    {
        this.file = file;
    }

    @Override
    public void append(final String csvLine)
    {
        try
        {
            // A separator goes only before lines added to an existing file, so there is no
            // trailing newline: appending "a" then " b " yields "a\nb".
            final String newLine = file.exists() ? "\n" : "";
            FileUtils.writeStringToFile(file, newLine + csvLine.trim(), Charset.forName(ENCODING), true);
        }
        catch (IOException e)
        {
            Log.e(TAG, "error appending csv lines", e);
        }
    }

    @Override
    public String wrap()
    {
        String csvLines = null;
        try
        {
            // With no file, null is returned, meaning nothing is buffered.
            if (file.exists())
            {
                csvLines = FileUtils.readFileToString(file, ENCODING);
                FileUtils.forceDelete(file);
            }

            return csvLines;
        }
        catch (IOException e)
        {
            Log.e(TAG, "error reading csv lines", e);
        }

        return csvLines;
    }
}
