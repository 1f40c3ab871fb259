/*
 * Keeps the displayed floor in one int field for the lifetime of the instance, starting at floor
 * 0, with nothing persisted.
 */
package io.calvaza.app.repository.map;

import io.calvaza.app.mvp.repository.map.DisplayedMapRepository;

public class InMemoryDisplayedMapRepository implements DisplayedMapRepository {

    private int savedFloor = 0;

    @Override
    public boolean isFloorDisplayed(int floor) {
        return savedFloor == floor;
    }

    @Override
    public void saveDisplayedFloor(int floor) {
        this.savedFloor = floor;
    }
}
