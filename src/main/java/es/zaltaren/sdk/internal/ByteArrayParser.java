/*
 * Adapts an OkHttp response into a byte array. parseResponse reads the whole body, while both
 * result hooks here do nothing with the outcome.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ByteArrayParser extends OkHttpCallbackAdapter<byte[], Network.ResponseCallback> {

    public ByteArrayParser(Network.ResponseCallback callback) {
        super(callback);
    }

    @Override
    public Object parseResponse(Response response) throws IOException {
        // bytes() loads the full body into memory and throws IOException if the read fails.
        ResponseBody body = response.body();
        return body.bytes();
    }

    @Override
    public void onSuccess(Object definedResult) {
        byte[] bytes = (byte[]) definedResult;
        //no-op
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error e) {
        //no-op
    }
}
