/*
 * Turns a real-time HTTP response into user locations for a listener: the stream is read to text
 * through the owner's listener, parsed as JSON, wrapped in a RealTimeResponse and converted with
 * the request's building into RealTimeData. Malformed JSON and transport failures both reach the
 * listener's onError.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.realtime.RealTimeData;
import es.zaltaren.sdk.realtime.RealTimeListener;
import es.zaltaren.sdk.realtime.RealTimeRequest;
import es.zaltaren.sdk.utils.Handler;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeResponseHandler implements Handler {

    public final RealTimeListener listener;
    public final RealTimeRequest request;

    public final HttpRequestContext owner;
    
    public RealTimeResponseHandler(HttpRequestContext owner, RealTimeRequest request, RealTimeListener listener) {
        this.owner = owner;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o) {
        InputStream response =  (InputStream)o;

        // Only JSONException is caught below, so a failure while reading the stream propagates to
        // the caller.
        String responseText = owner.listener.read(response);

        try {

            JSONObject jsonObject = new JSONObject(responseText);

            RealTimeResponse realTimeResponse = new RealTimeResponse(jsonObject);

            RealTimeData data = SdkUtils.toRealTimeData(request.getBuilding(), realTimeResponse);

            listener.onUserLocations(data);
        } catch (JSONException e) {
            SdkError error = ErrorFactory.unreadableJsonError(e);
            listener.onError(error);
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        listener.onError(error);
    }
}
