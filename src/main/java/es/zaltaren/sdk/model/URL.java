/*
 * Wraps a URL string that is never null. asStringURL resolves a relative value against the root of
 * ApiEndpoints.server at the time of the call. Equality, hashing and parceling all use only the
 * string.
 */
package es.zaltaren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A URL as the server gives it: absolute, or a path under the server's root.
 */
public class URL implements Parcelable, java.io.Serializable {
    /**
     * A shared empty instance; the builders use it as the default picture URL.
     */
    public static final URL EMPTY = new URL("");

    public final String value;

    public URL(String value) {
        // Null becomes "", so the other methods can use value without a null check.
        this.value = value == null ? "" : value;
    }

    public String getValue() {
        return value;
    }

    /** @return true when the URL names a host of its own. */
    public boolean isAbsolute() {
        return value.startsWith("http://") || value.startsWith("https://");
    }

    /** @return the URL to request: relative ones are resolved against the server's root. */
    public String asStringURL() {
        // An empty value stays empty instead of turning into the server root.
        if (isAbsolute() || value.isEmpty()) return value;
        String root = es.zaltaren.sdk.internal.ApiEndpoints.server.getUrl();
        return root.endsWith("/") || value.startsWith("/") ? root + value : root + "/" + value;
    }

    /** @return the last path segment, without query. */
    public String getLastTerm() {
        String path = value;
        // Example: "a/b/c.png?v=2" gives "c.png"; a value with no slash is returned whole.
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the raw string, so a relative URL and its resolved absolute form are not equal.
        return o instanceof URL && value.equals(((URL) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    public static final Creator<URL> CREATOR = new Creator<URL>() {
        @Override
        public URL createFromParcel(Parcel in) {
            return new URL(in.readString());
        }

        @Override
        public URL[] newArray(int size) {
            return new URL[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
