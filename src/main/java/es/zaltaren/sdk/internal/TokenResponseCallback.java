/*
 * OkHttp callback for token requests that turns each outcome into a call on a response listener. A
 * 401 becomes an invalid-credentials failure, and a 2xx stores the access token found in the body
 * and then reports success with an empty string. Any other status becomes an HTTP error carrying
 * the code, URL, method and message.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Callback for the OkHTTP token calls.
 *
 * Stores the received access token and then notifies the wrapped listener
 * */
public class TokenResponseCallback implements Callback {

    public final Network.ResponseCallbackListener callback;

    public final AuthSessionManager tokenStore;

    public TokenResponseCallback(AuthSessionManager tokenStore, Network.ResponseCallbackListener callback) {
        this.tokenStore = tokenStore;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(ErrorFactory.ioError(e));
    }

    @Override
    public void onResponse(Call call, Response response) {

        if(response.code() == 401) {
            callback.onFailure(ErrorFactory.invalidCredentialsError(response.message()));
            return;
        }

        String responseBody;

        if (response.code() >= 200 && response.code() < 300) {

            try {

                responseBody = response.body().string();

                // response can be empty!
                String accessToken = null;
                // An empty or blank body, a missing access_token or a JSON null all leave the
                // token null, and the call still counts as a success.
                if (responseBody != null) {

                    String trimmedBody = responseBody.trim();
                    if (!trimmedBody.isEmpty()) {

                        JSONObject jObjectTokenResponse = new JSONObject(responseBody);

                        // isNull is true for both an absent key and JSON null, so optString only
                        // runs on a present value.
                        if (!jObjectTokenResponse.isNull("access_token")) {

                            accessToken = jObjectTokenResponse.optString("access_token", null);
                        }
                    }
                }

                // The token is stored before the listener is notified, so the listener sees it
                // already set.
                tokenStore.setAccessToken(accessToken);
                callback.onSuccess("");
            } catch (IOException ex) {
                callback.onFailure(ErrorFactory.genericError(ex));
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(ErrorFactory.unreadableJsonError(e));
            }
            return;

        }

        SdkError error = ErrorFactory.httpError(
                response.code(),
                response.request().url().url().toString(),
                response.request().method(),
                response.message());

        callback.onFailure(error);
    }


}
