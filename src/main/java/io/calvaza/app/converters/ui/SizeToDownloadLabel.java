/*
 * Formats a download button label from a byte size. The injected converter makes the size
 * human-readable, and the result is placed into a format string from UI configuration.
 */
package io.calvaza.app.converters.ui;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUiRetriever;

public class SizeToDownloadLabel implements Converter<Long,String> {
    private final String format;
    private final Converter<Long, String> sizeToReadableSizeConverter;

    public SizeToDownloadLabel(CalvazaUiRetriever retriever, Converter<Long, String> sizeToReadableSizeConverter) {
        // The format is read once here, so later configuration changes are not seen.
        this.format = retriever.getText("template.mobile2.tours.start.button.download.text.content");
        this.sizeToReadableSizeConverter = sizeToReadableSizeConverter;
    }

    @Override
    public String convert(Long value) {
        // With no configured format the label is null, not the bare size.
        return format == null ? null : String.format(format, sizeToReadableSizeConverter.convert(value));
    }
}
