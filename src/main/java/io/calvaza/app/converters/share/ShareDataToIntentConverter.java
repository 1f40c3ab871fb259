/*
 * Builds a share intent from share data. The injected converter picks the MIME type from the
 * attached file, subject and HTML-rendered text go in as extras, and the serializer then attaches
 * the file to the built intent.
 */
package io.calvaza.app.converters.share;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.mvp.bean.share.ShareData;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.io.File;

public class ShareDataToIntentConverter implements Converter<ShareData, Intent> {
    private final Converter<File, String> fileToMimeTypeConverter;

    public ShareDataToIntentConverter(Converter<File, String> fileToMimeTypeConverter) {
        this.fileToMimeTypeConverter = fileToMimeTypeConverter;
    }

    @Override
    public Intent convert(ShareData value) {
        String mimeType = fileToMimeTypeConverter.convert(value.getFile());
        // A null MIME type falls back to text/html, so the ACTION_SEND intent always carries a
        // type.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(mimeType != null ? mimeType : "text/html")
                .putExtra(Intent.EXTRA_SUBJECT, value.getSubject())
                .putExtra(Intent.EXTRA_TEXT, HtmlUtils.htmlToTrimmedSpanned(value.getText()));

        // The intent is fully built before the file is added, and whatever intent the serializer
        // returns is the result.
        return AndroidDataSerializer.serializeExtraStream(intent, value.getFile());
    }
}
