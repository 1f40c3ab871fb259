/*
 * Maps the screen names used by script rules to enum constants. screenNameFor scans in declaration
 * order and returns the exact, case-sensitive match, or UNKNOWN when none matches.
 */
package io.calvaza.android.rulesengine.engine.constants;

public enum ScreenName
{
    /**
     * This is the fallback for unmatched names; ScreenNameToIntentConverter has no case for it and
     * returns null.
     */
    UNKNOWN(""),
    HOME("Home"),
    TOUR_LIST("TourList"),
    TOUR_DETAIL("TourDetail"),
    POI_MAP("PoiMap"),
    POI_LIST("PoiList"),
    POI_DETAIL("PoiDetail"),
    MEDIA("Media"),
    BROWSER("Browser"),
    IMAGE360("Image360"),
    READER("Reader"),
    LANGUAGE("Language"),
    CONTINUUM_COLLECTION_LIST("CollectionList"),
    TEXT_SEARCH("SearchText"),
    KEYBOARD_SEARCH("SearchKeyboard"),
    QRCODE_SEARCH("SearchQrcode"),
    TILESET("TileSet"),
    APP_SHARE("AppShare"),
    POI_SHARE("PoiShare"),
    BOOKMARK_LIST("BookmarkList"),
    BOOKMARK_MAP("BookmarkMap"),
    BOOKMARK_DETAIL("BookmarkDetail"),
    ADVERTISEMENT("Advertisement");

    private final String name;

    ScreenName(String name)
    {
        this.name = name;
    }

    public static ScreenName screenNameFor(String name)
    {
        for (ScreenName screenName : ScreenName.values())
        {
            // equals is called on the constant's string, so a null name falls through to UNKNOWN
            // without throwing.
            if (screenName.name.equals(name))
                return screenName;
        }

        return UNKNOWN;
    }

    public String getName()
    {
        return name;
    }
}
