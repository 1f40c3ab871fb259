/*
 * Plain value holder: the Builder's setters store each option, build copies them into final
 * fields, and options never set stay null.
 */
package es.zaltaren.sdk.configuration.network;

/**
 * Network options set by a caller, through {@link Builder}.
 */
public class NetworkOptionsImpl implements NetworkOptions {
    public final Boolean preloadImages;
    public final CacheStrategy cacheStrategy;

    public NetworkOptionsImpl(Builder builder) {
        this.preloadImages = builder.preloadImages;
        this.cacheStrategy = builder.cacheStrategy;
    }

    @Override
    public Boolean getPreloadImages() {
        return preloadImages;
    }

    @Override
    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    @Override
    public String toString() {
        // Prints both options, with null for unset ones, e.g.
        // "NetworkOptions{cacheStrategy=CACHE_FIRST, preloadImages=null}".
        return "NetworkOptions{cacheStrategy=" + cacheStrategy + ", preloadImages=" + preloadImages + "}";
    }

    public static class Builder {
        public Boolean preloadImages;
        public CacheStrategy cacheStrategy;

        /**
         * Accepts null to leave preloading unset; every setter returns the builder so calls can be
         * chained.
         */
        public Builder setPreloadImages(Boolean preloadImages) {
            this.preloadImages = preloadImages;
            return this;
        }

        public Builder setCacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        /**
         * Every call makes a new instance, so one builder can produce several option sets.
         */
        public NetworkOptionsImpl build() {
            return new NetworkOptionsImpl(this);
        }
    }
}
