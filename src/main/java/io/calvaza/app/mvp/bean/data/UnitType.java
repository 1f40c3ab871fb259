/*
 * Tells whether a POI list comes from a tour or from the bookmarks.
 */
package io.calvaza.app.mvp.bean.data;

/**
 * What a list of POIs belongs to: a tour or the bookmarks.
 */
public enum UnitType {
    UNIT_TOUR, UNIT_BOOKMARK
}
