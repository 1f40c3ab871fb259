package io.calvaza.android.statistics.sender.wrapper;

import logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import fileio.FileHelper;

/**
 * Stores CSV lines in a file; wrap returns the whole content and deletes the file, so each line is
 * handed out once.
 */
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
            // A separator is added only when the file already holds lines, so the first line has
            // no leading newline.
            final String newLine = file.exists() ? "\n" : "";
            FileHelper.writeString(file, newLine + csvLine.trim(), Charset.forName(ENCODING), true);
        }
        catch (IOException e)
        {
            AppLogger.error(TAG, "error appending csv lines", e);
        }
    }

    @Override
    public String wrap()
    {
        String csvLines = null;
        try
        {
            if (file.exists())
            {
                csvLines = FileHelper.readString(file);
                // Deleting right after reading means a batch that fails to post must be appended
                // again, or it is lost.
                FileHelper.delete(file);
            }

            return csvLines;
        }
        catch (IOException e)
        {
            AppLogger.error(TAG, "error reading csv lines", e);
        }

        return csvLines;
    }
}
