/*
 * Adapts a network response listener to a Handler; with a null handler, both successes and
 * failures are dropped.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Objects;

import org.json.JSONException;

/** Callback for network responses.
 * 
 * Parses the response string with the source's JsonParser and passes the result to the handler
 * */
public class JsonResponseCallback implements Network.ResponseCallbackListener {

    public final Handler handler;
    public final ParsedRequest source;

    public JsonResponseCallback(ParsedRequest source, Handler handler) {
        this.source = source;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object obj) {
        String response = (String)obj;
        
        // Without a handler the response isn't even parsed.
        if(handler != null) {
            JsonParser parser = source.parser;
            try {
                if (parser != null) {
                    handler.onSuccess(parser.parse(response));
                } else {
                    handler.onSuccess(null);
                }
            } catch (JSONException e) {
                handler.onFailure(ErrorFactory.unreadableJsonError(e));
            }
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        if (handler != null) {
            Objects.toString(error);
            handler.onFailure(error);
        }
    }
}
