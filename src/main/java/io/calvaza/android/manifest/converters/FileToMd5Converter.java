package io.calvaza.android.manifest.converters;

import io.calvaza.android.common.Converter;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>Converts a payload {@link File} to a String representing an MD5 hash.</p>
 */
public class FileToMd5Converter implements Converter<File, String> {

    //*****************************************
    // Constants
    //*****************************************

    private static final String TAG = "FileToMd5Converter"; //NON-NLS


    //*****************************************
    // Private methods
    //*****************************************

    private void closeSilently(Closeable bufferedInputStream) {

        if (bufferedInputStream != null) {
            try {
                bufferedInputStream.close();
            } catch (IOException ex) {
                // ignore
            }
        }
    }

    //*****************************************
    // Public methods
    //*****************************************

    /**
     * Converts the {@code file} to an MD5.
     *
     * @param file the file to convert to an MD5.
     * @return if {@code file} is valid then it will return an MD5 {@link String} representation
     *       of the {@code file}. If {@code file} is invalid then {@code null} is returned.
     */
    @Override
    public String convert(File file) {

        if (file == null) {
            return null;
        }

        String md5Result = null;
        byte[] buffer = new byte[8192];
        int count;
        FileInputStream inputStream = null;

        try {

            // A missing or unreadable file ends in the catch below and the method returns null
            // rather than throwing.
            inputStream = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");

            // read returns -1 at end of file; a zero-length file skips the loop and yields the MD5
            // of no bytes.
            while ((count = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }

            byte[] md5 = digest.digest();
            // Signum 1 keeps the digest positive so toString(16) never produces a minus sign.
            BigInteger bigInt = new BigInteger(1, md5);

            String output = bigInt.toString(16);

            // toString(16) drops leading zero digits, so a digest starting with byte 0x0f gives 31
            // characters and is padded back to the fixed 32.
            while (output.length() < 32) {
                output = "0".concat(output);
            }

            md5Result = output;

        } catch (IOException | NoSuchAlgorithmException e) {
            e.getLocalizedMessage();

        } finally {
            closeSilently(inputStream);
        }

        return md5Result;
    }
}
