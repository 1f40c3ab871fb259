/*
 * Immutable holder of the clicked URL, readable through the public final field or getUrl.
 */
package es.zaltaren.sdk.wayfinding;

/**
 * The URL of a link clicked on the MapView.
 */
public final class OnExternalLinkClickedResult {
    public final String url;

    public OnExternalLinkClickedResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
