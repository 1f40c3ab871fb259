package io.calvaza.app.mvp.bean;

/**
 * UNKNOWN is the default that AssetUri.Builder uses when no type is given.
 */
public enum AssetType {

    /**
     * Defines object of the server side an object of which type is currently unknown
     * or object type has not yet seen defined.
     */
    UNKNOWN,

    /**
     * Defines media object as image.
     */
    IMAGE,

    /**
     * Defines media object as audio.
     */
    AUDIO,

    /**
     * Defines media object as video.
     */
    VIDEO,

    /**
     * Defines media object as text.
     */
    TEXT,

    /**
     * Defines media object as ZIP.
     */
    ZIP,

    /**
     * Defines object as KML.
     */
    KML,

    /**
     * Defines slide show to sync with audio.
     */
    SYNC_SLIDESHOW
}
