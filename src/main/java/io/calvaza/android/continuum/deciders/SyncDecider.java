package io.calvaza.android.continuum.deciders;

public interface SyncDecider {

    /**
     * @return true iff synchronization may happen
     */
    boolean isSyncAllowed();

    /**
     * Decider that never allows synchronization, for when syncing must stay off.
     */
    SyncDecider NO_OP = new SyncDecider() {

        @Override
        public boolean isSyncAllowed() {
            return false;
        }

    };

}
