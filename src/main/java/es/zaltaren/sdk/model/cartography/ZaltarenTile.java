/*
 * Holds where a map tile can be loaded from, a local path, a URL or both, set through a small
 * Builder.
 */
package es.zaltaren.sdk.model.cartography;

/**
 * A map tile of a building: a local file when it was downloaded, else its URL on the server.
 */
public class ZaltarenTile {
    public final String localPath;
    public final String url;

    public ZaltarenTile(Builder builder) {
        this.localPath = builder.localPath;
        this.url = builder.url;
    }

    public String getLocalPath() { return localPath; }
    public String getUrl() { return url; }
    /**
     * A tile counts as local whenever localPath is set, even if a URL is set too; with neither
     * set, both getters return null.
     */
    public boolean isLocal() { return localPath != null; }

    @Override
    public String toString() {
        return "ZaltarenTile{localPath=" + localPath + ", url=" + url + "}";
    }

    public static class Builder {
        public String localPath;
        public String url;

        public Builder localPath(String v) { localPath = v; return this; }
        public Builder url(String v) { url = v; return this; }

        public ZaltarenTile build() {
            return new ZaltarenTile(this);
        }
    }
}
