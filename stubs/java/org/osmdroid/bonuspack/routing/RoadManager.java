// Stand-in for osmbonuspack's org.osmdroid.bonuspack.routing.RoadManager, which no registry serves:
// the base type of the road managers a map view is given. A stand-in, with only the members the
// project calls.
package org.osmdroid.bonuspack.routing;

/**
 * Empty here, unlike osmbonuspack's RoadManager, which declares abstract getRoad methods.
 */
public abstract class RoadManager {
}
