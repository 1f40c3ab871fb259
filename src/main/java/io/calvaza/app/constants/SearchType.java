package io.calvaza.app.constants;

/**
 * Enumeration representing the different way to search POIs
 * Used for UI in tilesets
 */
public enum SearchType {
    /**
     * No search function
     */
    NONE(null, null),
    /**
     * Text search
     */
    TEXT("calvaza://local/search:text", "template.mobile2.search.text.button.image"),
    /**
     * Keyboard search
     */
    KEYBOARD("calvaza://local/search:keyboard", "template.mobile2.search.keyboard.button.image"),
    /**
     * Search by Qr Code
     */
    QRCODE("calvaza://local/search:qrcode", "template.mobile2.search.qrcode.button.image");

    /**
     * NONE has a null link and a null settings key, so callers must check for null before using
     * either.
     */
    private final String link;
    /**
     * Settings key naming the image shown on this search type's button.
     */
    private final String settingsKey;

    SearchType(String link, String settingsKey) {
        this.link = link;
        this.settingsKey = settingsKey;
    }

    public String link() {
        return link;
    }

    public String settingsKey() {
        return settingsKey;
    }
}
