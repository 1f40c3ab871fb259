/*
 * Callers open a transaction with beginTransaction, pass each item to updateDataFor, and then end
 * the transaction with commitTransaction or cancelTransaction.
 */
package io.calvaza.android.manager.tourdata.persistence;

/**
 * Stores a downloaded item, inside a transaction that is committed once the whole update succeeded
 * or cancelled when it failed.
 */
public interface ItemUpdater<E> {

    void beginTransaction();

    void cancelTransaction();

    void commitTransaction();

    void updateDataFor(E newItem);

    /**
     * Stores nothing.
     */
    class NO_OP<E> implements ItemUpdater<E> {

        @Override
        public void beginTransaction() {
        }

        @Override
        public void cancelTransaction() {
        }

        @Override
        public void commitTransaction() {
        }

        /**
         * Drops the item, so an update run with NO_OP stores no data while its transaction calls
         * still succeed.
         */
        @Override
        public void updateDataFor(E newItem) {
        }
    }
}
