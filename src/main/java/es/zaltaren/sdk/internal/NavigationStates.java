/*
 * Defines the navigation states a caller consults for each location: update is called first with
 * the location, then needsRouteMatching says whether that location should be matched to the route.
 * IDLE always answers yes, and a FloorChangeState answers from the flag its last update set.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

/**
 * The states of a navigation: following the route, or changing floor, when locations still on
 * the old floor are ignored for a while.
 */
public final class NavigationStates {

    public interface NavigationState {
        void update(Location location);

        boolean needsRouteMatching();
    }

    /** Every location is matched to the route. */
    public static final NavigationState IDLE = new NavigationState() {
        @Override
        public void update(Location location) {
        }

        @Override
        public boolean needsRouteMatching() {
            return true;
        }
    };

    public static class FloorChangeState implements NavigationState {
        public final String fromFloor;
        public final String toFloor;
        public final long timeToIgnoreMs;
        /**
         * Set when the state is created, so the ignore window counts from construction, not from
         * the first update.
         */
        public final long startMs = System.currentTimeMillis();
        /**
         * False until the first update, so a new floor-change state matches nothing before it has
         * seen a location.
         */
        public boolean matching;

        public FloorChangeState(String fromFloor, String toFloor, long timeToIgnoreMs) {
            this.fromFloor = fromFloor;
            this.toFloor = toFloor;
            this.timeToIgnoreMs = timeToIgnoreMs;
        }

        /** Matching resumes off the old floor, or once the time to ignore it has passed. */
        @Override
        public void update(Location location) {
            // A location on any floor other than fromFloor, including one with a null floor,
            // resumes matching at once; on fromFloor it resumes only strictly after
            // timeToIgnoreMs, e.g. with 3000 ms a location 2500 ms after creation is ignored and
            // one at 3001 ms is matched.
            matching = !fromFloor.equals(location.getFloorIdentifier())
                    || System.currentTimeMillis() - startMs > timeToIgnoreMs;
        }

        @Override
        public boolean needsRouteMatching() {
            return matching;
        }
    }
}
