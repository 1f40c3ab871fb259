/*
 * Read-only view of per-request network options. getPreloadImages returns a boxed Boolean so null
 * can mean unset, and getCacheStrategy likewise returns null when no strategy was chosen.
 */
package es.zaltaren.sdk.configuration.network;

/**
 * How a request uses the network and the SDK's cache. A null value means "not set": the SDK's
 * default applies.
 */
public interface NetworkOptions {

    /** Where a request's result comes from. */
    enum CacheStrategy {
        /** A cached result younger than the configured max age, else the server. */
        TIMED_CACHE,
        /** The server, and the cache when the server can't be reached. */
        SERVER_FIRST,
        /** The cache when it holds a result, else the server. */
        CACHE_FIRST,
        /** Always the server. */
        IGNORE_CACHE
    }

    Boolean getPreloadImages();

    CacheStrategy getCacheStrategy();
}
