/*
 * Contract for saying whether a global or single-item update should run.
 */
package io.calvaza.android.manager.tourdata.service.decider;

public interface ItemUpdateDecider {
    boolean shouldUpdate(boolean isGlobal, String id);
}
