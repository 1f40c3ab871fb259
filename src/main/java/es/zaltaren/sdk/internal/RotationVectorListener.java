/*
 * Turns rotation-vector sensor events into a rotation matrix stamped with an epoch-millisecond
 * time. It stores the latest one in ExternalArStore.INSTANCE, replacing the previous one.
 */
package es.zaltaren.sdk.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public final class RotationVectorListener implements SensorEventListener {

    /**
     * Computed once at construction as wall-clock time minus time since boot: 1,000,000 ms now and
     * 200,000 ms since boot give 800,000.
     */
    public final long bootTimeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    @Override
    public void onSensorChanged(SensorEvent event) {
        ExternalArStore store = ExternalArStore.INSTANCE;
        Integer sensorType = (event != null && event.sensor != null) ? event.sensor.getType() :
                null;

        // Null events, events without a sensor and other sensor types are ignored.
        if (sensorType != null && sensorType == Sensor.TYPE_ROTATION_VECTOR) {
            // Reads up to five values, as many as the event provides.
            Float[] boxedValues = new Float[Math.min(event.values.length, 5)];
            for (int i = 0; i < boxedValues.length; i++) {
                boxedValues[i] = event.values[i];
            }
            float[] floatArray = new float[boxedValues.length];
            for (int i = 0; i < boxedValues.length; i++) {
                floatArray[i] = boxedValues[i];
            }

            float[] rotationMatrix = new float[9];
            SensorManager.getRotationMatrixFromVector(rotationMatrix, floatArray);
            // Treats the timestamp as nanoseconds since boot: 150,000,000,000 ns becomes 150,000
            // ms, and adding the 800,000 offset gives 950,000.
            long epochMillis = (event.timestamp / 1000000L) + bootTimeOffset;
            store.rotationData = new RotationMatrixData(epochMillis, rotationMatrix, floatArray);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
