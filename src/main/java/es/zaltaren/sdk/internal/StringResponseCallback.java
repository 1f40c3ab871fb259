/*
 * Turns an OkHttp response into a String. parseResponse reads the whole body as text. onSuccess
 * and onFailure forward the string or the error to the wrapped ResponseCallbackListener, which is
 * also passed to OkHttpCallbackAdapter.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;

import es.zaltaren.sdk.error.Error;

import okhttp3.Response;

public class StringResponseCallback extends OkHttpCallbackAdapter implements Network.ResponseCallbackListener {
    public final Network.ResponseCallbackListener callback;

    public StringResponseCallback(Network.ResponseCallbackListener callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        callback.onSuccess((String) data);
    }

    @Override
    public void onFailure(Error error) {
        callback.onFailure(error);
    }

    @Override
    public Object parseResponse(Response response) throws IOException {
        // ResponseBody.string() loads the full body into memory and closes it, so it can be read
        // only once. It throws IOException if reading fails.
        return response.body().string();
    }
}
