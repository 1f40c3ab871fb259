/*
 * Produces marker URIs for points of interest, one for each combination of focused or default and
 * visited or unvisited. Each public method picks one of the four authority constants and passes it
 * with the id to a shared builder, so the four URIs differ only in authority.
 */
package io.calvaza.app.factories;

import android.net.Uri;

import io.calvaza.app.mvp.factories.UriFactory;

public class DefaultUriFactory implements UriFactory {

    public static final String AUTHORITY_FOCUSED_UNVISITED_MARKER = "focused-unvisited-marker.map";
    public static final String AUTHORITY_FOCUSED_VISITED_MARKER = "focused-visited-marker.map";
    public static final String AUTHORITY_DEFAULT_UNVISITED_MARKER = "default-unvisited-marker.map";
    public static final String AUTHORITY_DEFAULT_VISITED_MARKER = "default-visited-marker.map";

    public static final String SCHEME_CALVAZA = "calvaza";
    public static final String QUERY_PID = "pid";

    @Override
    public String createFocusedUnvisitedMarkerUriFor(String poiId) {
        return buildUri(AUTHORITY_FOCUSED_UNVISITED_MARKER, poiId);
    }

    @Override
    public String createFocusedVisitedMarkerUriFor(String poiId) {
        return buildUri(AUTHORITY_FOCUSED_VISITED_MARKER, poiId);
    }

    @Override
    public String createDefaultUnvisitedMarkerUriFor(String poiId) {
        return buildUri(AUTHORITY_DEFAULT_UNVISITED_MARKER, poiId);
    }

    @Override
    public String createDefaultVisitedMarkerUriFor(String poiId) {
        return buildUri(AUTHORITY_DEFAULT_VISITED_MARKER, poiId);
    }

    private static String buildUri(String uriAuthority, String poiId) {
        return new Uri.Builder()
                .scheme(SCHEME_CALVAZA)
                .authority(uriAuthority)
                .appendQueryParameter(QUERY_PID, poiId)
                .build()
                .toString();
    }
}
