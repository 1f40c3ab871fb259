/*
 * Decides, per tour id, whether that tour may be saved.
 */
package io.calvaza.app.mvp.deciders;

public interface SavingTourDecider {
    boolean canSaveTour(String tourId);
}
