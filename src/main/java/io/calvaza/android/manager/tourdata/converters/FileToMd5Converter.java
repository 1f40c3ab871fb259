/*
 * Computes a file's MD5 checksum as a 32-character lowercase hexadecimal string, reading it in
 * chunks through a Sentry-instrumented stream, and returns null when the file is null, absent, or
 * cannot be read or hashed.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.sentry.instrumentation.file.SentryFileInputStream;

import io.calvaza.android.common.Converter;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileToMd5Converter implements Converter<File, String> {

    private static final String TAG = "FileToMd5Converter";

    @Override
    public String convert(final File value) {
        if (value != null && value.exists()) {
            FileInputStream is = null;
            try {
                is = SentryFileInputStream.Factory.create(new FileInputStream(value), value);

                byte[] buffer = new byte[8192];
                final MessageDigest complete = MessageDigest.getInstance("MD5");
                int numRead;

                // Reads 8 KB at a time until read returns -1 at end of stream, and feeds the
                // digest only the bytes actually read.
                do {
                    numRead = is.read(buffer);
                    if (numRead > 0) {
                        complete.update(buffer, 0, numRead);
                    }
                } while (numRead > 0);

                final byte[] bytes = complete.digest();
                // Signum 1 makes the 16 digest bytes a non-negative number, so toString(16) never
                // has a minus sign but drops leading zeros.
                final BigInteger bigInt = new BigInteger(1, bytes);
                // For example, a digest starting with byte 0x0F gives only 31 hex digits, and the
                // padding below restores the leading 0.
                String checksum = bigInt.toString(16);

                // Fill to 32 chars
                checksum = String.format("%32s", checksum).replace(' ', '0');

                return checksum;

            } catch(IOException | NoSuchAlgorithmException e) {
                e.getLocalizedMessage();
            } finally {
                // The finally block runs on success and on failure, so the stream is closed either
                // way before the result or null is returned.
                closeSilently(is);
            }
        }

        return null;
    }

    /**
     * Closes a possibly null stream and swallows any IOException, so cleanup cannot replace the
     * method's result.
     */
    private void closeSilently(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException e) {
            // Ignored.
        }
    }
}
