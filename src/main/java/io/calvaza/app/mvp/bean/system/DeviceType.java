/*
 * The three size classes a device can fall into.
 */
package io.calvaza.app.mvp.bean.system;

/**
 * The device's size class.
 */
public enum DeviceType {
    PHONE, TABLET, LARGE_TABLET
}
