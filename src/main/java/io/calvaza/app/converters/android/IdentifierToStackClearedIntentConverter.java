/*
 * Builds an intent for the stack-cleared action and restricts it to this app's package name. The
 * serializer then adds the identifier, and its result is returned as the broadcast.
 */
package io.calvaza.app.converters.android;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.repository.navigation.BroadcastingNavigationStackRepository;
import io.calvaza.app.utils.AndroidDataSerializer;

/**
 * The broadcast that announces a new navigation stack, kept inside the app.
 */
public class IdentifierToStackClearedIntentConverter implements Converter<String, Intent> {

    @Override
    public Intent convert(String identifier) {
        Intent intent = new Intent(BroadcastingNavigationStackRepository.ACTION_NAVIGATION_STACK_CLEARED)
                .setPackage(ApplicationInjector.applicationContext().getPackageName());
        return AndroidDataSerializer.serializeStackIdentifier(intent, identifier);
    }
}
