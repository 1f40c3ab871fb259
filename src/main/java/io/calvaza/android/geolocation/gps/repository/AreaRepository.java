/*
 * Contract for keeping a set of targeted areas: clear them, read them all, or replace them.
 */
package io.calvaza.android.geolocation.gps.repository;

import io.calvaza.android.geolocation.gps.location.Area;

import java.util.List;

public interface AreaRepository {

    void clearTargetedAreas();

    List<Area> getTargetedAreas();

    void setTargetedAreas(List<Area> targetedAreas);
}
