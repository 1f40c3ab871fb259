/*
 * Declares saving the displayed floor number and checking whether a given floor matches it.
 */
package io.calvaza.app.mvp.repository.map;

public interface DisplayedMapRepository {

    boolean isFloorDisplayed(int floor);

    void saveDisplayedFloor(int displayedFloor);
}
