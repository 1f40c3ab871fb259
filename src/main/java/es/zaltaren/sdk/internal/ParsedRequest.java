/*
 * Bundles an HTTP client, an API path and an optional JSON parser for one kind of request;
 * JsonParsingCallback reads the parser from it.
 */
package es.zaltaren.sdk.internal;

public class ParsedRequest<T> {
    public static final String TAG = "es.zaltaren.sdk.internal.m1";

    public ApiEndpoints.ApiPath builder;
    /**
     * A null parser makes JsonParsingCallback report success with null.
     */
    public JsonParser<? extends T> parser;
    public final HttpApiClient client;

    public ParsedRequest(HttpApiClient client, ApiEndpoints.ApiPath builder, JsonParser<? extends T> parser) {
        this.client = client;
        this.builder = builder;
        this.parser = parser;
    }
}
