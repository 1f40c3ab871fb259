/*
 * Derives a building identifier from the name of the first scan file and, if a building in the
 * list has that identifier, uploads the file with a FileDeleteHandler that keeps both lists.
 * Otherwise the file is dropped from the caller's list and the method recurses on the rest.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

public class BuildingMatcher2 {

    public static final String TAG = "s7";
    public final CacheRepositoryFacade repository;

    public BuildingMatcher2(CacheRepositoryFacade cacheRepositoryFacade) {
        this.repository = cacheRepositoryFacade;
    }

    public void matchBuildings(List<BuildingInfo2> buildings, List<ScanFile> scanFiles) {
        if (buildings.isEmpty() || scanFiles.isEmpty()) {
            return;
        }
        ScanFile scanFile = scanFiles.get(0);
        String[] parts = scanFile.file.getName().split("_");
        // A name such as "B1_scan" gives "B1" from parts[0]. A leading underscore makes parts[0]
        // empty, so "_a_b_c_B1" splits into "", "a", "b", "c", "B1" and index 4 gives "B1". Such
        // names need at least five parts.
        String buildingId = scanFile.file.getName().startsWith("_") ? parts[4] : parts[0];
        if (buildingId != null) {
            for (BuildingInfo2 building : buildings) {
                if (building.getIdentifier().equals(buildingId)) {
                    FileDeleteHandler uploadHandler = new FileDeleteHandler(this, scanFile, scanFiles, buildings);
                    this.repository.uploadSimFile(buildingId, scanFile.file, uploadHandler);
                    return;
                }
            }
            // This changes the caller's list. Each unmatched file adds one recursion level until a
            // match is found or the list is empty.
            scanFiles.remove(0);
            matchBuildings(buildings, scanFiles);
        }
    }
}
