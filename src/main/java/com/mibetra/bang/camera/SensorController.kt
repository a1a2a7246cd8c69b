package com.mibetra.bang.camera

// Holds the refocus listener RecordedActivity sets; no motion sensor is started by the app.
class SensorController private constructor() {
    private var cameraFocusListener: (() -> Unit)? = null

    fun setCameraFocusListener(listener: () -> Unit) {
        cameraFocusListener = listener
    }

    companion object {
        private val instance = SensorController()

        @JvmStatic
        fun getInstance() = instance
    }
}
