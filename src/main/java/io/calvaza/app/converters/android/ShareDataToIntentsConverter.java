/*
 * Expands one piece of share data into one explicit Intent for each activity the provider returns.
 */
package io.calvaza.app.converters.android;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.app.mvp.bean.share.ShareData;

import java.util.ArrayList;
import java.util.List;

public class ShareDataToIntentsConverter implements Converter<ShareData, List<Intent>> {

    private final Provider<List<ActivityInfo>> shareProvidersRetriever;

    private final Converter<ShareData, Intent> shareDataToIntentConverter;

    public ShareDataToIntentsConverter(Provider<List<ActivityInfo>> shareProvidersRetriever, Converter<ShareData, Intent> shareDataToIntentConverter) {
        this.shareProvidersRetriever = shareProvidersRetriever;
        this.shareDataToIntentConverter = shareDataToIntentConverter;
    }

    @Override
    public List<Intent> convert(ShareData data) {
        List<Intent> intents = new ArrayList<>();
        // The provider is queried again on every call, and an empty activity list gives an empty
        // intent list.
        for (ActivityInfo activityInfo : shareProvidersRetriever.get()) {
            // The converter runs once per activity. setClassName then pins that intent to the
            // activity's package and class name, so the system delivers it only to that activity.
            Intent intent = shareDataToIntentConverter.convert(data);
            intent.setClassName(activityInfo.packageName,activityInfo.name);
            intents.add(intent);
        }

        return intents;
    }
}
