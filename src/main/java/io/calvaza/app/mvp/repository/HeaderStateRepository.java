/*
 * Declares a read and write pair for one boolean image-match flag.
 */
package io.calvaza.app.mvp.repository;

public interface HeaderStateRepository {

    boolean hasImageMatch();

    void setImageMatch(boolean visible);
}
