/*
 * Decides, for each option, whether a POI bottom menu shows bookmark or share.
 */
package io.calvaza.app.mvp.deciders;

/**
 * Which options a POI's bottom menu offers.
 */
public interface BottomMenuDecider {

    boolean hasBookmarkOption();

    boolean hasShareOption();
}
