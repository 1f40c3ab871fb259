/*
 * Wraps another navigation stack repository and announces each stack clear with an Android
 * broadcast. Both operations delegate to the wrapped repository. On clearing, the injected
 * converter turns the stack identifier into the intent that the stored context sends.
 */
package io.calvaza.app.repository.navigation;

import android.content.Context;
import android.content.Intent;

import io.calvaza.android.common.Converter;

public class BroadcastingNavigationStackRepository implements NavigationStackRepository {

    public static final String ACTION_NAVIGATION_STACK_CLEARED = "io.calvaza.app.NavigationStackRepository.ACTION_NAVIGATION_STACK_CLEARED";

    private final Context                                    context;
    private final NavigationStackRepository                  innerRepository;
    private final Converter<String, Intent> identifierToStackClearedIntentConverter;

    public BroadcastingNavigationStackRepository(Context context, NavigationStackRepository innerRepository,
                                                 Converter<String, Intent> identifierToStackClearedIntentConverter) {

        this.context = context;
        this.innerRepository = innerRepository;
        this.identifierToStackClearedIntentConverter = identifierToStackClearedIntentConverter;
    }

    @Override
    public void clearStack() {
        innerRepository.clearStack();
        // The identifier is read after the clear, so the broadcast carries whatever the wrapped
        // repository reports once cleared; with the preference-backed repository that is a newly
        // generated identifier.
        final String identifier = innerRepository.currentStackIdentifier();
        context.sendBroadcast(identifierToStackClearedIntentConverter.convert(identifier));
    }

    @Override
    public String currentStackIdentifier() {
        return innerRepository.currentStackIdentifier();
    }
}
