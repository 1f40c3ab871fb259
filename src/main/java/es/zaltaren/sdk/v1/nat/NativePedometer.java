/*
 * Bridges the native pedometer library and the positioning engine. Sensor samples go to native
 * code through the send methods, and native code calls receivePose back with each new pose.
 * receivePose forwards at most one pose per 100 ms to the listener's positioning engine as a
 * Location. Before that it converts the pose to map coordinates and a bearing, and picks a
 * rotation matrix. The matrix comes from the external AR store until a high-quality bearing has
 * been seen, and from the engine's own native pedometer otherwise.
 */
package es.zaltaren.sdk.v1.nat;

import es.zaltaren.sdk.internal.Analytics;
import es.zaltaren.sdk.internal.ExternalArStore;
import es.zaltaren.sdk.internal.PedometerPoseListener;
import es.zaltaren.sdk.internal.PositioningEngine;
import es.zaltaren.sdk.internal.RotationMatrixData;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

public class NativePedometer {

    /**
     * Declares no methods, but receivePose casts any non-null receiver to PedometerPoseListener,
     * so any other implementation fails there with a ClassCastException.
     */
    public interface PoseReceiver {
    }


    static {
        // Runs once when the class is initialized, before any native method can be called or the
        // shared instance is created.
        System.loadLibrary("androidPodometro");
    }

    /**
     * Written from outside this class and read once per pose, so a receiver swapped during a call
     * does not affect that call.
     */
    public PoseReceiver poseReceiver;
    /**
     * Created eagerly, so loading the class also builds this instance after the native library has
     * loaded.
     */
    public static final NativePedometer instance = new NativePedometer();

    public native long newPedometer(boolean initDeadReckoning, char movementMode);
    public native long newPedometer(boolean initDeadReckoning);
    public native long newAltimeter();
    public native void setServerPose(float x, float y, float theta);
    public native void setMotionMode(char movementMode);
    public native void sendAcc(float[] data, float timestampInMillis);
    public native void sendGyro(float[] data, float timestampInMillis);
    public native void sendMagneticField(float[] data, int accuracy, float timestampInMillis);
    public native void sendPressure(long  countTime, float temperature, float pressure);
    public native float[] getData();
    public native float[] getDataAltimeter();
    public native boolean isInitialized();
    public native void initDeadReckoning();
    public native void stopDeadReckoning();
    public native float[] getRotationMatrix(float heading);
    public native boolean isPhoneInHand();

    /**
     * This method is called from C code
     * @param data pose as x, y, theta, pitch and roll
     */
    public void receivePose(float[] data) {
        // The field is copied to a local so the null check and the later cast see the same object.
        PoseReceiver receiver = this.poseReceiver;
        if (receiver != null) {
            float x = data[0];
            float y = data[1];
            float theta = data[2];
            float pitch = data[3];
            float roll = data[4];
            PedometerPoseListener listener = (PedometerPoseListener) receiver;
            long currentTimeMillis = System.currentTimeMillis();
            // Poses are forwarded at most once every 100 ms
            if (currentTimeMillis - listener.lastPoseTimestamp > 100L) {
                // The throttle window is consumed before the location checks, so a pose dropped
                // below still blocks the next 100 ms.
                listener.lastPoseTimestamp = currentTimeMillis;
                if (listener.listener != null) {
                    PositioningEngine store = listener.arStore;
                    // A pose is dropped while the engine is disabled, before any location is
                    // known, or when either coordinate is exactly zero.
                    if (store.enabled && store.lastLocation != null && x != 0.0F && y != 0.0F) {
                        CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(x, y);
                        Coordinate coordinate = store.coordinateConverter.toCoordinate(cartesianCoordinate);
                        Point point = new Point(store.lastLocation.getBuildingIdentifier(),
                                store.lastLocation.getFloorIdentifier(), coordinate, cartesianCoordinate);
                        double thetaRadians = theta;
                        float thetaDegrees = (float) Math.toDegrees(thetaRadians);
                        // The bearing is the converter's map angle for theta plus 90 degrees. For
                        // example, if theta converts to 30 degrees, the bearing is 120 degrees.
                        Angle bearing = Angle.fromDegrees(
                                store.coordinateConverter.toAngle(Angle.fromRadians(thetaRadians)).degrees() + 90.0);
                        // This flag only ever becomes true here. After one HIGH bearing, the
                        // external AR rotation source is skipped for the rest of the engine's
                        // life.
                        if (store.lastLocation.getBearingQuality() == Location.Quality.HIGH) {
                            store.highBearingQualityReceived = true;
                        }
                        float[] rotationMatrix;
                        // Breaking out of this labeled block keeps the external matrix. Falling
                        // through uses the engine's native pedometer, and the matrix is null if
                        // neither source is available.
                        selectRotation:
                        {
                            if (!store.highBearingQualityReceived) {
                                RotationMatrixData rotationData = ExternalArStore.INSTANCE.rotationData;
                                if (rotationData != null && rotationData.getRotationVector().length > 0
                                        && rotationData.getRotationMatrix().length > 0) {
                                    Analytics.log("RotationSource: GOOGLE", "rotation_source");
                                    rotationMatrix = rotationData.getRotationMatrix();
                                    break selectRotation;
                                }
                            }
                            if (store.poseListener != null) {
                                Analytics.log("RotationSource: CORE", "rotation_source");
                                PedometerPoseListener coreListener = store.poseListener;
                                double radians = bearing.radians();
                                NativePedometer pedometer = coreListener.pedometer;
                                // The native matrix is computed from the bearing in radians, and
                                // only once that pedometer reports it is initialized.
                                if (pedometer != null && pedometer.isInitialized()) {
                                    rotationMatrix = coreListener.pedometer.getRotationMatrix((float) radians);
                                } else {
                                    rotationMatrix = null;
                                }
                            } else {
                                rotationMatrix = null;
                            }
                        }
                        // Shifts negative angles up by a full turn. For example, -90 degrees
                        // becomes 270 degrees.
                        float cartesianDegrees = thetaDegrees < 0.0F ? thetaDegrees + 360.0F : thetaDegrees;
                        // Copies the last location and replaces its bearing, pitch, roll, position
                        // and rotation matrix. Quality and bearing quality are carried over
                        // unchanged.
                        store.onLocation(new Location.Builder(store.lastLocation)
                                .cartesianBearing(Angle.fromDegrees(cartesianDegrees), bearing,
                                        store.lastLocation.getBearingQuality())
                                .pitch(Angle.fromRadians(pitch)).roll(Angle.fromRadians(roll)).position(point)
                                .quality(store.lastLocation.getQuality()).rotationMatrix(rotationMatrix).build());
                    }
                }
            }
        }
    }

}
