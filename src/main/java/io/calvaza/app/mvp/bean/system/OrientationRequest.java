/*
 * The orientation a screen asks for: fixed, or following the sensor.
 */
package io.calvaza.app.mvp.bean.system;

/**
 * The orientation a screen asks for; SENSOR follows the device.
 */
public enum OrientationRequest {
    PORTRAIT, LANDSCAPE, SENSOR
}
