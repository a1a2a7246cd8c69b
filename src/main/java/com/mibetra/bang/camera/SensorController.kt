package com.mibetra.bang.camera

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs

// Watches the accelerometer while started and calls the focus listener once each time the phone comes to rest
// after a movement.
class SensorController private constructor() : SensorEventListener {
    private var cameraFocusListener: (() -> Unit)? = null
    private var sensorManager: SensorManager? = null
    private var last: FloatArray? = null
    private var moving = false
    private var lastMoveTime = 0L

    fun setCameraFocusListener(listener: () -> Unit) {
        cameraFocusListener = listener
    }

    fun start(context: Context) {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        sensorManager = manager
        last = null
        moving = false
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val values = event.values.copyOf(3)
        val previous = last
        last = values
        if (previous == null) return
        val delta = abs(values[0] - previous[0]) + abs(values[1] - previous[1]) + abs(values[2] - previous[2])
        if (delta > MOVE_THRESHOLD) {
            moving = true
            lastMoveTime = event.timestamp
        } else if (moving && event.timestamp - lastMoveTime >= REST_NANOS) {
            moving = false
            cameraFocusListener?.invoke()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        /** Summed change of the three axes (m/s²) between two readings that counts as movement. */
        private const val MOVE_THRESHOLD = 1.5f

        /** How long the readings must stay steady after a movement before the phone counts as at rest. */
        private const val REST_NANOS = 500_000_000L

        private val instance = SensorController()

        @JvmStatic
        fun getInstance() = instance
    }
}
