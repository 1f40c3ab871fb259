/*
 * Handles expansion of a collapsible text view by opening the reader screen with the view's text,
 * when the tour configuration enables this for the tour. It turns the reader's screen name into an
 * Intent, attaches the displayed text to it and broadcasts it. The return value tells the caller
 * whether the expansion was taken over this way. Every other callback keeps the no-op behaviour of
 * the parent class.
 */
package io.calvaza.app.views.listeners.textview.collapsible;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.engine.constants.ScreenName;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;

public class LaunchingReaderCollapsibleTextViewListener extends NoOpCollapsibleTextViewListener {

    private final BroadcastManager broadcastManager;
    private final Converter<String, Intent> screenNameToIntentConverter;
    private final JsTourConfiguration jsTourConfiguration;

    private String tourId;

    public LaunchingReaderCollapsibleTextViewListener(String tourId) {
        // The one-argument constructor takes its collaborators from the injectors; the
        // four-argument one lets them be supplied directly.
        this(JsComponentInjector.broadcastManager(), ActionHandlerInjector.screenNameToIntentConverter(), RulesEngineInjector.jsTourConfiguration(), tourId);
    }

    public LaunchingReaderCollapsibleTextViewListener(BroadcastManager broadcastManager, Converter<String, Intent> screenNameToIntentConverter, JsTourConfiguration jsTourConfiguration, String tourId) {
        this.broadcastManager = broadcastManager;
        this.screenNameToIntentConverter = screenNameToIntentConverter;
        this.jsTourConfiguration = jsTourConfiguration;
        this.tourId = tourId;
    }

    @Override
    public boolean onExpand(CollapsibleTextView view) {
        // The per-tour flag decides everything; when it is off nothing is sent and false is
        // returned.
        if (jsTourConfiguration.expandsDescriptionInReaderScreen(tourId)) {
            // The reader screen is addressed by its name string, which the converter maps to an
            // Intent.
            Intent intent = screenNameToIntentConverter.convert(ScreenName.READER.getName());
            // The text is read at the moment of expansion, so the reader gets what the view shows
            // now.
            broadcastManager.send(AndroidDataSerializer.serializeText(intent, view.getText()));
            return true;
        }
        return false;
    }
}
