package es.zaltaren.sdk.internal;

/**
 * What tells the sensor processor the phone's state: its motion model (pedometer and altimeter).
 */
public interface PhoneStateProvider {
}
