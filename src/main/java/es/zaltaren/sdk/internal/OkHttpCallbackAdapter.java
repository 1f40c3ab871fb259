/*
 * Bridges OkHttp's Callback to a Network listener: OkHttp calls onResponse or onFailure(Call,
 * IOException), and each outcome ends in exactly one call of the listener. A subclass supplies
 * parseResponse to turn a successful body into the result.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Turns an OkHttp response into a call of the SDK's {@link Network} listener: a 2xx body read by
 * {@link #parseResponse}, a 401 as invalid credentials, any other status as an HTTP error and a
 * failed call as an I/O error.
 *
 * @param <T> type of the parsed body
 * @param <L> the listener told of the result
 */
public abstract class OkHttpCallbackAdapter<T, L extends Network> implements Callback {
    public final L listener;

    public OkHttpCallbackAdapter(L listener) {
        this.listener = listener;
    }

    public abstract Object parseResponse(Response response) throws IOException;

    public abstract void onSuccess(Object result);

    public abstract void onFailure(es.zaltaren.sdk.error.Error error);

    @Override
    public void onFailure(Call call, IOException e) {
        // A call that produced no response, such as a network failure or a cancelled call, is
        // reported as an I/O error.
        listener.onFailure(ErrorFactory.ioError(e));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call call, Response response) {
        try {
            // 401 is tested first, so it is reported as invalid credentials rather than through
            // the generic HTTP error branch.
            if (response.code() == 401) {
                listener.onFailure(ErrorFactory.invalidCredentialsError(response.message()));
            } else if (response.isSuccessful()) {
                // If parseResponse throws IOException while reading the body, the listener gets an
                // I/O error instead of a success.
                listener.onSuccess(parseResponse(response));
            } else {
                listener.onFailure(ErrorFactory.httpError(response.code(), response.request().url().toString(),
                        response.request().method(), response.message()));
            }
        } catch (IOException e) {
            listener.onFailure(ErrorFactory.ioError(e));
        } finally {
            // The response is closed in every case, after a parse failure too, so its body and
            // connection are released.
            response.close();
        }
    }
}
