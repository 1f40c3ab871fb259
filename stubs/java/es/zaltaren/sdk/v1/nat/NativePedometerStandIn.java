// Stand-in for the native pedometer and altimeter library libandroidPodometro.so, which can't be
// had. The stand-in library (stubs/native/androidPodometro.c) forwards NativePedometer's native
// methods here.
package es.zaltaren.sdk.v1.nat;

/**
 * Keeps the dead-reckoning pose and the altimeter state that the SDK reads back.
 */
public final class NativePedometerStandIn {

    private static boolean initialized;
    private static boolean deadReckoning;
    private static float x, y, yaw;
    private static float elevation;

    private NativePedometerStandIn() {
    }

    public static synchronized long newPedometer(boolean initDeadReckoning, char movementMode) {
        initialized = true;
        deadReckoning = initDeadReckoning;
        x = y = yaw = 0;
        return 1;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * x, y, yaw, motion probability, gyroscope bias x, y, z, compass angle, compass valid, compass
     * correct: the pose moves only through dead reckoning, which has no steps here.
     */
    public static synchronized float[] getData() {
        return new float[]{x, y, yaw, 0, 0, 0, 0, yaw, 0, 0};
    }

    /**
     * Elevation, probability, status change, vertical trend (an index of VerticalTrend).
     */
    public static synchronized float[] getDataAltimeter() {
        return new float[]{elevation, initialized ? 1 : 0, 0, 0};
    }

    /**
     * With no sensor input, the phone counts as in hand while dead reckoning runs.
     */
    public static synchronized boolean isPhoneInHand() {
        return deadReckoning;
    }

    /**
     * Row-major rotation about the vertical axis by the heading, in radians.
     */
    public static float[] getRotationMatrix(float heading) {
        float c = (float) Math.cos(heading), s = (float) Math.sin(heading);
        return new float[]{c, -s, 0, s, c, 0, 0, 0, 1};
    }
}
