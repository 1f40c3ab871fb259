/*
 * Records saved tours by tour id, with operations to query, save and delete one.
 */
package io.calvaza.app.mvp.repository;

public interface SavedTourRepository {

    boolean isSaved(String tourId);

    void save(String tourId);

    void delete(String tourId);
}
