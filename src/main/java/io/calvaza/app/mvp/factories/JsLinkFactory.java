/*
 * Builds a share link string for the point of interest with the given id.
 */
package io.calvaza.app.mvp.factories;

public interface JsLinkFactory {
    String createPoiShareLink(final String poiId);
}
