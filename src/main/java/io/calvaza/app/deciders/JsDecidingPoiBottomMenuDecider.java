/*
 * Decides which actions the bottom menu of one point of interest offers by asking the JavaScript
 * rules bridge about that id on every call; no answer is cached, so each query reflects the rules'
 * current result.
 */
package io.calvaza.app.deciders;

import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.app.mvp.deciders.BottomMenuDecider;

public class JsDecidingPoiBottomMenuDecider implements BottomMenuDecider {

    private final JsContextBridge jsContextBridge;
    private final String poiId;

    public JsDecidingPoiBottomMenuDecider(JsContextBridge jsContextBridge, String poiId) {
        this.jsContextBridge = jsContextBridge;
        this.poiId = poiId;
    }

    @Override
    public boolean hasBookmarkOption() {
        return this.jsContextBridge.canBookmarkPoi(this.poiId);
    }

    @Override
    public boolean hasShareOption() {
        return jsContextBridge.isPoiShareable(this.poiId);
    }
}
