package io.calvaza.android.kiosk.activities;

/**
 * Marks an activity that leaves lock-task mode when it starts
 */
public interface StoppingLockTask {
}
