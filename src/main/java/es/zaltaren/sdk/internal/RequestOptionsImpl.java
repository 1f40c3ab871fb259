/*
 * Holds a cache strategy and an image preload flag as request options that can be passed between
 * Android components as a Parcelable. merge overwrites them with any non-null values from another
 * NetworkOptions and returns this same instance, so chained calls mutate it. The defaults,
 * TIMED_CACHE and true, match the Builder's, so new RequestOptionsImpl(new Builder()).merge(x)
 * means defaults overridden by x.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

public final class RequestOptionsImpl implements NetworkOptionsParcelable {
    public static final OptionsCreator CREATOR = new OptionsCreator();

    public CacheStrategy cacheStrategy = CacheStrategy.TIMED_CACHE;
    public boolean preloadImages = true;

    public RequestOptionsImpl() {
    }

    public RequestOptionsImpl(Builder b) {
        this.cacheStrategy = b.getCacheStrategy();
        this.preloadImages = b.getPreloadImages();
    }

    /**
     * Mutates this object rather than copying it; for other with SERVER_FIRST and null preload the
     * result keeps preloadImages as it was and switches the strategy.
     */
    public final RequestOptionsImpl merge(NetworkOptions other) {
        if (other != null) {
            CacheStrategy otherStrategy = other.getCacheStrategy();
            if (otherStrategy != null) {
                cacheStrategy = otherStrategy;
            }
            Boolean otherPreload = other.getPreloadImages();
            if (otherPreload != null) {
                preloadImages = otherPreload;
            }
        }
        return this;
    }

    @Override
    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    @Override
    public Boolean getPreloadImages() {
        return preloadImages;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof RequestOptionsImpl)) return false;

        RequestOptionsImpl that = (RequestOptionsImpl) o;

        // Enum identity comparison is enough for cacheStrategy; both fields must match.
        return cacheStrategy == that.cacheStrategy && preloadImages == that.preloadImages;
    }

    @Override
    public int hashCode() {
        int result = cacheStrategy.hashCode();
        result = 31 * result + (preloadImages ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        // The strategy name is written before the flag, and createFromParcel reads them back in
        // that order.
        p.writeString(cacheStrategy.name());
        p.writeInt(preloadImages ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkOptions{");
        sb.append("cacheStrategy=").append(cacheStrategy);
        sb.append("preloadImages=").append(preloadImages);
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder {

        public CacheStrategy cacheStrategy = CacheStrategy.TIMED_CACHE;
        public boolean preloadImages = true;

        public final CacheStrategy getCacheStrategy() {
            return cacheStrategy;
        }

        public final boolean getPreloadImages() {
            return preloadImages;
        }
    }

    public static final class OptionsCreator implements Parcelable.Creator<RequestOptionsImpl> {

        @Override
        public RequestOptionsImpl createFromParcel(Parcel p) {
            RequestOptionsImpl result = new RequestOptionsImpl();
            String name = p.readString();
            // A null name falls back to TIMED_CACHE; a name that matches no constant makes valueOf
            // throw IllegalArgumentException.
            CacheStrategy cacheStrategy = name == null ? null : CacheStrategy.valueOf(name);
            result.cacheStrategy = cacheStrategy == null ? CacheStrategy.TIMED_CACHE : cacheStrategy;
            // Only 1 reads back as true, and writeToParcel writes 1 or 0.
            result.preloadImages = p.readInt() == 1;
            return result;
        }

        @Override
        public RequestOptionsImpl[] newArray(int size) {
            return new RequestOptionsImpl[size];
        }
    }
}
