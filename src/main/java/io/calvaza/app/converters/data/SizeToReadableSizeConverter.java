package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;

import java.math.BigInteger;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

/**
 * Formats a byte count using the largest unit it reaches at least once, rounding down, e.g. 1536
 * gives "1 KB". A null size throws on unboxing before requireNonNull is reached.
 */
public class SizeToReadableSizeConverter implements Converter<Long, String> {

    @Override
    public String convert(final Long size) {
        final long sizeValue = size;
        final BigInteger bytes = BigInteger.valueOf(sizeValue);
        Objects.requireNonNull(bytes, "size");
        final BigInteger zero = BigInteger.ZERO;
        // The units are checked largest first, so the first quotient above zero picks the unit.
        // Negative sizes fall through to the bytes line.
        if (bytes.divide(FileUtils.ONE_EB).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_EB) + " EB";
        }
        if (bytes.divide(FileUtils.ONE_PB).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_PB) + " PB";
        }
        if (bytes.divide(FileUtils.ONE_TB).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_TB) + " TB";
        }
        if (bytes.divide(FileUtils.ONE_GB).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_GB) + " GB";
        }
        if (bytes.divide(FileUtils.ONE_MB).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_MB) + " MB";
        }
        if (bytes.divide(FileUtils.ONE_KB).compareTo(zero) > 0) {
            return bytes.divide(FileUtils.ONE_KB) + " KB";
        }
        return bytes + " bytes";
    }
}
