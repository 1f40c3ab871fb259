package app.state;

import android.util.SparseArray;

import core.BaseState;

/**
 * State that keeps a SparseArray.
 */
public final class SparseArrayState extends BaseState {
    /**
     * Starts with capacity zero and grows as entries are added.
     */
    public final SparseArray sparseArray = new SparseArray(0);
}
