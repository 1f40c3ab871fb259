/*
 * Builds a new permission-check repository on each call, storing its state in the preferences from
 * AndroidPreferencesInjector.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.PermissionCheckRepository;
import io.calvaza.app.repository.PermissionCheckPreferenceRepository;

public final class PermissionCheckRespositoryInjector {

    public static PermissionCheckRepository permissionCheckRepository() {

        return new PermissionCheckPreferenceRepository(AndroidPreferencesInjector.preferences());
    }
}
