/*
 * Builds a new JsDecidingPoiBottomMenuDecider for the given tour id on each call; every decider
 * shares the single context bridge held by RulesEngineInjector.
 */
package io.calvaza.app.injectors.deciders;

import io.calvaza.app.deciders.JsDecidingPoiBottomMenuDecider;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.mvp.deciders.BottomMenuDecider;

public class BottomMenuDeciderInjector {

    public static BottomMenuDecider poiBottomMenuDecider(String tourId) {
        return new JsDecidingPoiBottomMenuDecider(RulesEngineInjector.jsContextBridge(), tourId);
    }

}
