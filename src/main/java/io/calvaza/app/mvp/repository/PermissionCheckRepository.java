/*
 * Tracks per permission string whether it was already notified, with a setter to mark one and a
 * clear method.
 */
package io.calvaza.app.mvp.repository;

public interface PermissionCheckRepository {

    boolean isAlreadyNotified(String perm);

    void setPermissionCheck(String perm);

    void clear();
}
