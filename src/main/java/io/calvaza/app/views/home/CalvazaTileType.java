package io.calvaza.app.views.home;

/**
 * Tile kinds mapped to views by CalvazaTileTypeToViewConverter.
 */
public enum CalvazaTileType {
    UNKNOWN,
    LINK,
    TOUR,
    EVENT
}
