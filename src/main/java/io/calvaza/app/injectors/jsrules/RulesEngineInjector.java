/*
 * Holds one rules engine, one context bridge and one tour configuration for the whole app, each
 * created once from JsComponentInjector when this class is first loaded and returned by the
 * getters.
 */
package io.calvaza.app.injectors.jsrules;

import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.RulesEngine;

public class RulesEngineInjector {

    /**
     * This field is also public, so it can be read directly instead of through rulesEngine().
     */
    public static final RulesEngine RULES_ENGINE = JsComponentInjector.innerRulesEngine();
    private static final JsContextBridge JS_CONTEXT_BRIDGE = JsComponentInjector.innerContextBridge();
    private static final JsTourConfiguration JS_TOUR_CONFIGURATION = JsComponentInjector.innerTourConfiguration();

    public static JsContextBridge jsContextBridge() {
        return JS_CONTEXT_BRIDGE;
    }

    public static JsTourConfiguration jsTourConfiguration() {
        return JS_TOUR_CONFIGURATION;
    }

    public static RulesEngine rulesEngine() {
        return RULES_ENGINE;
    }

}
