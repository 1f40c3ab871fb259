/*
 * Network response listener that ignores the response object and instead parses the JSON string
 * given at construction with the owning ParsedRequest's parser. The parsed value, or an error,
 * goes to the handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import org.json.JSONException;

public class JsonParsingCallback implements Network.ResponseCallbackListener {

    public final Handler handler;
    public final String json;
    public final ParsedRequest owner;

    public JsonParsingCallback(ParsedRequest owner, Handler handler, String json) {
        this.owner = owner;
        this.handler = handler;
        this.json = json;
    }

    @Override
    public void onSuccess(Object response) {
        if (handler != null) {
            JsonParser parser = owner.parser;
            try {
                // Without a parser the request still succeeds, delivering null.
                if (parser != null) {
                    handler.onSuccess(parser.parse(json));
                } else {
                    handler.onSuccess(null);
                }
            } catch (JSONException e) {
                handler.onFailure(ErrorFactory.unreadableJsonError(e));
            }
        }
    }

    @Override
    public void onFailure(Error error) {
        // A null handler drops both success and failure.
        if (handler != null) {
            handler.onFailure(error);
        }
    }
}
