/*
 * Namespace interface holding the two-value TransportMode enum, BY_FOOT and BY_CAR.
 */
package es.zaltaren.sdk.internal;

public interface TransportTypes {

    public enum TransportMode {
        BY_FOOT, BY_CAR;
        TransportMode() {
        }
    }
}
