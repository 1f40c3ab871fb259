/*
 * Builds a point-of-interest share link by appending the id to a fixed calvaza local URI.
 */
package io.calvaza.app.factories;

import io.calvaza.app.mvp.factories.JsLinkFactory;

public class DefaultJsLinkFactory implements JsLinkFactory {

    @Override
    public String createPoiShareLink(String poiId) {
        return "calvaza://local/poi:share?id=" + poiId;
    }
}
