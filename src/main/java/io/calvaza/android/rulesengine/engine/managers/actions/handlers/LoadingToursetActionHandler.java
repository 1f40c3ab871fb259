/*
 * Handles LOAD_TOURSET actions. Each action subscribes to a stream of tour lists, loading on the
 * I/O scheduler and delivering on the Android main thread. For every emitted list, each tour is
 * converted to JSON, the results are joined into a TOURS_INIT call, and the script is evaluated in
 * the JavaScript engine, ending with the content's "info" value. Errors are only logged, and the
 * JavaScript engine is not called for them.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.util.Log;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.model.Tour;

import java.util.List;
import java.util.Map;

public class LoadingToursetActionHandler extends NoOpCalvazaActionHandler {
    private static final String TAG = LoadingToursetActionHandler.class.getSimpleName();

    private final JsEngine jsEngine;
    /**
     * Every LOAD_TOURSET action starts a new subscription to this stream, and each list it emits
     * produces its own TOURS_INIT call.
     */
    private final Flowable<List<Tour>> toursObservable;
    private final Converter<Tour, String> tourToJsonConverter;

    public LoadingToursetActionHandler(final JsEngine jsEngine,
                                       final Flowable<List<Tour>> toursObservable,
                                       final Converter<Tour, String> tourToJsonConverter) {
        this.jsEngine = jsEngine;
        this.toursObservable = toursObservable;
        this.tourToJsonConverter = tourToJsonConverter;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> content) {
        if (actionName == ActionName.LOAD_TOURSET) {
            // Null content is accepted here, unlike in the other loaders, and simply yields no
            // info.
            String infoValue = content == null ? null : content.get("info");
            // The info argument is prepared once, before subscribing, and reused for every
            // emission; a missing value becomes the JS literal null, while "a\"b" becomes "a\\\"b"
            // in quotes.
            String info = infoValue == null ? "null" : "\"" + escapeJsString(infoValue) + "\"";

            // Tours are loaded in the background and passed to the JS engine on the main thread.
            toursObservable.subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new Consumer<List<Tour>>() {
                               @Override
                               public void accept(List<Tour> tours) throws Throwable {
                                   // Runs on the main thread; each tour becomes one JSON fragment
                                   // placed between the braces.
                                   List<String> tourData = ListUtils.convertList(tours,
                                                                                 tourToJsonConverter);
                                   boolean first = true;
                                   StringBuilder sb = new StringBuilder("TOURS_INIT({");

                                   for (String tour : tourData) {
                                       if (first) {
                                           first = false;
                                       } else {
                                           sb.append(", ");
                                       }

                                       sb.append(tour);
                                   }

                                   // With tours converted to t1 and t2 and no info, the script is
                                   // TOURS_INIT({t1, t2}, null);.
                                   sb.append("}, ")
                                     .append(info)
                                     .append(");");
                                   jsEngine.evaluate(sb.toString());
                               }


                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Throwable {
                                   // A failed load is only logged, so the JavaScript side receives
                                   // no TOURS_INIT call for that action.
                                   Log.e(TAG, "cannot retrieve tours.", throwable);
                               }
                           }, Functions.EMPTY_ACTION);
        }
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if (c == '"' || c == '\\' || c == '\'') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }
}
