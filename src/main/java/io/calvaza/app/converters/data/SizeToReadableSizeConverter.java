/*
 * Formats a byte count with the largest binary unit whose whole quotient is at least one,
 * truncating any remainder.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;

import java.math.BigInteger;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

public class SizeToReadableSizeConverter implements Converter<Long, String> {

    @Override
    public String convert(final Long size) {
        // A null size throws NullPointerException here when it is unboxed.
        final long sizeValue = size;
        final BigInteger bytes = BigInteger.valueOf(sizeValue);
        Objects.requireNonNull(bytes, "size");
        final BigInteger zero = BigInteger.ZERO;
        // Example: 1536 bytes gives 1536 / 1024 = 1 and prints "1 KB", and 1048575 bytes prints
        // "1023 KB". A negative count fails every test, so -5000 prints as "-5000 bytes".
        if (bytes.divide(FileUtils.ONE_EB_BI).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_EB_BI) + " EB";
        }
        if (bytes.divide(FileUtils.ONE_PB_BI).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_PB_BI) + " PB";
        }
        if (bytes.divide(FileUtils.ONE_TB_BI).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_TB_BI) + " TB";
        }
        if (bytes.divide(FileUtils.ONE_GB_BI).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_GB_BI) + " GB";
        }
        if (bytes.divide(FileUtils.ONE_MB_BI).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_MB_BI) + " MB";
        }
        if (bytes.divide(FileUtils.ONE_KB_BI).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_KB_BI) + " KB";
        }
        return bytes + " bytes";
    }
}
