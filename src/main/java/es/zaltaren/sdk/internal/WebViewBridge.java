/*
 * Sends messages into a WebView page by evaluating a window.postMessage call. The argument is an
 * object holding a type string and a payload. Map payloads are first turned into JSON text by
 * JSONObject, while string payloads are inserted as they are. Navigation start, directions updates
 * and navigation updates are told apart by the type string.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.WebView;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.wayfinding.model.NavigationPoint;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class WebViewBridge {
    public final WebView webView;

    public WebViewBridge(WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        this.webView = webView;
    }

    public final void startNavigation(NavigationPoint p, DirectionsRequest.AccessibilityMode type) {
        Intrinsics.checkNotNullParameter(p, "point");
        // toMutableMap copies the point's map, so adding the accessibility mode under "type" by
        // its enum name does not change what toMap returned.
        Map payload = kotlin.collections.MapsKt.toMutableMap(p.toMap());


            if(type != null) {
                payload.put("type", type.name());
            }


        postJsonMessage("navigation.start", payload);
    }

    public final void sendDirectionsUpdate(int error, String identifier, String message) {
        Map payload = new LinkedHashMap();

            // error is always sent. identifier and message are added only when non-null, and the
            // message goes under the key "type".
            payload.put("error", error);
            if (identifier != null) {
                payload.put("identifier", identifier);
            }
            if (message != null) {
                payload.put("type", message);
            }

        postJsonMessage("directions.update", payload);
    }

    /**
     * Sends the route that a navigation asked for by the viewer follows, as a directions update
     * the viewer draws.
     */
    public final void sendNewRoute(Route route) {
        postJsonMessage("directions.update", route.toMap());
    }

    /**
     * Sends a navigation failure in the form of sendDirectionsUpdate, as a navigation update.
     */
    public final void sendNavigationError(int error, String identifier, String message) {
        Map payload = new LinkedHashMap();
        payload.put("error", error);
        if (identifier != null) {
            payload.put("identifier", identifier);
        }
        if (message != null) {
            payload.put("type", message);
        }
        postJsonMessage("navigation.update", payload);
    }

    // Receives the result of evaluated scripts, which is ignored.
    public static final void onJavascriptResult(String result) {
    }

    /**
     * The pose text becomes the payload as it is, so it must already be a valid JavaScript
     * expression such as JSON text.
     */
    public final void sendNavigationUpdate(String pose) {
        Intrinsics.checkNotNullParameter(pose, "update");
        postMessage("navigation.update", pose);
    }

    public final void postJsonMessage(String type, Map<String, ? extends Object> payload) {
        postMessage(type, new JSONObject(payload).toString());
    }

    /**
     * The type is placed between single quotes without escaping, so it must not contain a quote.
     * For example, postMessage("navigation.update", "{\"x\":1}") evaluates
     * window.postMessage({type: 'navigation.update', payload: {"x":1}}). The result goes to
     * onJavascriptResult, which discards it.
     */
    public final void postMessage(String type, String payload) {
        webView.evaluateJavascript("window" +
                ".postMessage(" + new StringBuilder()
                .append("{")
                .append("type: '" + type + "', ")
                .append("payload: " + payload)
                .append('}').toString() + ")", WebViewBridge::onJavascriptResult);
    }
}
