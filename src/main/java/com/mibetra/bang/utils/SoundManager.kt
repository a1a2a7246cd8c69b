package com.mibetra.bang.utils

import android.content.Context
import android.media.MediaActionSound

// Camera sounds: 0 shutter, 1 focus/countdown beep (MediaActionSound ids).
class SoundManager(context: Context) {
    private val sound = MediaActionSound()

    fun play(id: Int) = sound.play(id)
}
