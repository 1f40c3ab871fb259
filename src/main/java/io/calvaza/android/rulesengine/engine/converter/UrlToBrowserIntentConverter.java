package io.calvaza.android.rulesengine.engine.converter;

import android.content.Intent;
import android.net.Uri;

import io.calvaza.android.common.Converter;

/**
 * Builds an intent that opens the url in the device's browser. It is started from the application
 * context, hence the new-task flag.
 */
public class UrlToBrowserIntentConverter implements Converter<String, Intent>
{
    @Override
    public Intent convert(String url)
    {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
