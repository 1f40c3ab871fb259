/*
 * Builds marker image URIs from a marker color, one each for default or focused and visited or
 * unvisited states.
 */
package io.calvaza.app.mvp.factories;

public interface UriFactory {
    String createDefaultUnvisitedMarkerUriFor(final String markerColor);

    String createDefaultVisitedMarkerUriFor(final String markerColor);

    String createFocusedUnvisitedMarkerUriFor(final String markerColor);

    String createFocusedVisitedMarkerUriFor(final String markerColor);
}
