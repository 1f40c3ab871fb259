/*
 * The two ways the device can be held: portrait or landscape.
 */
package io.calvaza.app.mvp.bean.system;

/**
 * The orientation the device is held in.
 */
public enum DeviceOrientation {
    PORTRAIT, LANDSCAPE
}
