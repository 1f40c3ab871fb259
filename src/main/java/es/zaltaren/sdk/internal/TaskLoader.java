/*
 * Holds the HTTP client, API path and JSON parser used together to load values of type T. Because
 * of the bound on source, a parser for a subtype of T can be assigned later.
 */
package es.zaltaren.sdk.internal;

public class TaskLoader<T> {

    public static final String TAG = "es.zaltaren.sdk.internal.s0";

    public final HttpApiClient store;

    public ApiEndpoints.ApiPath options;

    public JsonParser<? extends T> source;

    public TaskLoader(HttpApiClient store, ApiEndpoints.ApiPath options, JsonParser<T> mapper) {
        this.store = store;
        this.options = options;
        this.source = mapper;
    }
}
