/*
 * Sends an event to page script in a WebView. It builds a javascript: URL that calls
 * jsInterface.communicate with the event's string value and, when there is any, the data converted
 * to JSON. It then loads that URL on the view's thread.
 */
package io.calvaza.android.utils.game;

import android.webkit.WebView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;

public class DefaultCalvazaGameBridge implements CalvazaGameBridge {

    private final WebView webView;
    private final Converter<Object, String> objectToJsonConverter;

    public DefaultCalvazaGameBridge(WebView webView, Converter<Object, String> objectToJsonConverter) {
        this.webView = webView;
        this.objectToJsonConverter = objectToJsonConverter;
    }

    @Override
    public void sendEvent(GameEvent event, Object data) {
        final StringBuilder jsCommand = new StringBuilder("javascript:");
        jsCommand.append("jsInterface").append(".communicate(\"").append(event.value()).append("\"");
        // The JSON is added as a bare argument, not quoted, so an object arrives in script as an
        // object literal. When the converter's result counts as empty, the call carries only the
        // event name.
        String jsonData = objectToJsonConverter.convert(data);
        if (StringUtils.isNotEmpty(jsonData)) {
            jsCommand.append(", ").append(jsonData).append("");
        }
        jsCommand.append(")");
        // post queues the load on the view's UI thread, so sendEvent may be called from other
        // threads, such as JavaScript interface callbacks.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(jsCommand.toString());
            }
        });
    }

}
