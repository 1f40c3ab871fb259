/*
 * Click listener that forwards one fixed Event to the rules engine on every click. The static
 * helper wires it onto a view, doing nothing for a null view.
 */
package io.calvaza.app.views.listeners;

import android.view.View;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;

/**
 * View click listener that sends an event to the RulesEngine.
 */
public class SendEventClickListener implements View.OnClickListener {
    /**
     * Resolved from the injector each time a listener is built, not on each click.
     */
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();

    private final Event event;

    public SendEventClickListener(Event event) {
        this.event = event;
    }

    public static void sendEventOnClick(View view, Event event) {
        // A null view is skipped silently, so callers may pass optional views without checking.
        if (view != null) {
            view.setOnClickListener(new SendEventClickListener(event));
        }
    }

    @Override
    public void onClick(View v) {
        rulesEngine.send(event);
    }
}
