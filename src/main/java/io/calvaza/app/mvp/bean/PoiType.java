package io.calvaza.app.mvp.bean;

/**
 * The only constant; DetailedPoi uses a null type for any POI that is not a synced slideshow.
 */
public enum PoiType {


    /**
     * Defines POI with series of slides to be synchronised in the audio playback.
     */
    SYNC_SLIDESHOW
}
