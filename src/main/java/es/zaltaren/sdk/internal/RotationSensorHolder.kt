package es.zaltaren.sdk.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

/**
 * Utility class to manage the rotation vector sensor.
 *
 * @param context An application context. It is used to initialize the sensor.
 */
internal class RotationSensorHolder(private val context: Context) {
    /**
     * The sensor manager used by the SDK.
     */
    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * The rotation vector sensor.
     */
    val sensor: Sensor? =
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)

    /**
     * The rotation vector sensor listener.
     * This field is set to null when the sensor is not listening.
     */
    private var sensorListener: RotationVectorListener? = null


    /**
     * Unregisters the current sensor listener, if any.
     */
    fun stopListening() {
        // Unregisters only the listener this holder set; calling this while not listening does
        // nothing.
        sensorListener?.let { sensorManager.unregisterListener(it) }
        // Cleared afterwards so a repeated call does not unregister the same listener again.
        sensorListener = null
    }
}
