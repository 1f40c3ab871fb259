/*
 * Handles LOAD_SCREEN and REPLACE_CURRENT_SCREEN actions. It takes the screen name from the
 * content, records it as the currently displayed screen, and broadcasts an intent for that screen.
 * The intent carries the remaining content entries as arguments, plus a replace marker for
 * REPLACE_CURRENT_SCREEN.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;

import java.util.HashMap;
import java.util.Map;

public class LoadingScreenCalvazaActionHandler extends NoOpCalvazaActionHandler {
    private final BroadcastManager broadcastManager;
    private final Converter<String, Intent> screenNameToIntentConverter;
    private final IntentDecorator intentDecorator;
    private final JsContextRepository jsContextRepository;

    public LoadingScreenCalvazaActionHandler(final BroadcastManager broadcastManager,
                                           final Converter<String, Intent> screenNameToIntentConverter,
                                           final IntentDecorator intentDecorator,
                                           final JsContextRepository jsContextRepository) {
        super();
        this.broadcastManager = broadcastManager;
        this.screenNameToIntentConverter = screenNameToIntentConverter;
        this.intentDecorator = intentDecorator;
        this.jsContextRepository = jsContextRepository;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        // The content is copied so that removing "name" below leaves the caller's map unchanged;
        // null content becomes an empty map.
        Map<String, String> newMap = new HashMap<>();

        if (content != null) {
            newMap.putAll(content);
        }

        if (actionName == ActionName.LOAD_SCREEN ||
            actionName ==ActionName.REPLACE_CURRENT_SCREEN) {
            boolean replace = (actionName == ActionName.REPLACE_CURRENT_SCREEN);
            // Removing "name" keeps it out of the arguments passed to the screen; when it is
            // absent, the screen name is null.
            String screenName = newMap.remove("name");
            // The screen is recorded as displayed before the intent is looked up, so it is set
            // even when no intent exists for that name.
            jsContextRepository.setCurrentDisplayedScreen(screenName);
            Intent intent = screenNameToIntentConverter.convert(screenName);

            if (intent != null) {
                // For content {name: "map", id: "7"}, only {id: "7"} is attached as arguments.
                intentDecorator.decorWithArgs(intent, newMap);

                if (replace) {
                    // Applied only to REPLACE_CURRENT_SCREEN, after the arguments and before the
                    // send.
                    intentDecorator.shouldReplaceScreen(intent);
                }

                broadcastManager.send(intent);
            }
        }
    }
}
