/*
 * Immutable request value made by its Builder and sent by HttpRequestExecutor. The method defaults
 * to GET, and body and callback may stay null.
 */
package es.zaltaren.sdk.communication;

import es.zaltaren.sdk.utils.Handler;

/**
 * A plain request to the SDK's server: method, URL relative to the server's root, optional JSON
 * body, and the handler that receives the response body as an {@link java.io.InputStream}.
 */
public class HttpRequest {
    public final String method;
    public final String url;
    public final String body;
    /**
     * Raw Handler: the executor calls onSuccess with an InputStream and onFailure with an Error,
     * and skips both when this is null.
     */
    public final Handler callback;

    public HttpRequest(Builder b) {
        this.method = b.method;
        this.url = b.url;
        this.body = b.body;
        this.callback = b.callback;
    }

    public static class Builder {
        public String method = "GET";
        /**
         * A url starting with "http" is sent as is; anything else is resolved against the server
         * root.
         */
        public String url;
        public String body;
        public Handler callback;

        public Builder method(String v) { method = v; return this; }
        public Builder url(String v) { url = v; return this; }
        public Builder body(String v) { body = v; return this; }
        public Builder callback(Handler v) { callback = v; return this; }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
