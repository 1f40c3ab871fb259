/*
 * Opens a browser activity for LAUNCH_BROWSER actions, using the "url" entry of the action content
 * turned into an intent by the injected converter.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.content.Context;
import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

public class LaunchingBrowserActionHandler extends NoOpCalvazaActionHandler {
    private final Context context;
    private final Converter<String, Intent> urlToBrowserIntentConverter;

    public LaunchingBrowserActionHandler(final Context context,
                                         final Converter<String, Intent> urlToBrowserIntentConverter) {
        this.context = context;
        this.urlToBrowserIntentConverter = urlToBrowserIntentConverter;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        if (actionName == ActionName.LAUNCH_BROWSER) {
            String url = content.get("url");

            // A missing or empty url skips the launch entirely.
            if (StringUtils.isNotEmpty(url)) {
                Intent intent = urlToBrowserIntentConverter.convert(url);
                // The activity is started from the stored context with whatever intent the
                // converter returns for the url.
                context.startActivity(intent);
            }
        }
    }
}
