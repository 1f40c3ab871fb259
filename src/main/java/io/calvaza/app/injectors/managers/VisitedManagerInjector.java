/*
 * Builds a new POI visited manager on each call, backed by the repository from
 * VisitedRespositoryInjector.
 */
package io.calvaza.app.injectors.managers;

import io.calvaza.app.injectors.repository.VisitedRespositoryInjector;
import io.calvaza.app.managers.visited.PoiVisitedManager;
import io.calvaza.app.mvp.managers.VisitedManager;

public class VisitedManagerInjector {

    public static VisitedManager visitedManager() {
        return new PoiVisitedManager(VisitedRespositoryInjector.visitedRepository());
    }
}
