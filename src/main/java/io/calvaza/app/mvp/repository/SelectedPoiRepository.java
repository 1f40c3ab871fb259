/*
 * Holds the POI selected on the map as a string, with a setter, a getter and clear.
 */
package io.calvaza.app.mvp.repository;

public interface SelectedPoiRepository {

    void setMapSelectedPoi(String selectedPoi);

    String getMapSelectedPoi();

    void clear();
}
