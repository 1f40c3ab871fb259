/*
 * Callback contract for a position update, given as latitude, longitude, an integer floor and
 * accuracy.
 */
package io.calvaza.app.system.zaltaren;

public interface ZaltarenGpsServiceListener {

    void onLocationChanged(double latitude, double longitude, int floor, float accuracy);

}
