package com.mibetra.bang

import android.os.Environment
import java.io.File

object Constants {
    @JvmField
    var screenWidth = 1080

    @JvmField
    var screenHeight = 1920

    /** A file in the app's cache folder [dir], made when missing. */
    @JvmStatic
    fun getTempPath(dir: String, name: String): String =
        file(File(MyApplication.getmInstance().cacheDir, dir), name)

    /** A file in the gallery folder (Pictures/<app>/[dir]), made when missing. */
    @JvmStatic
    fun getPath(dir: String, name: String): String {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        return file(File(File(pictures, "bang"), dir), name)
    }

    private fun file(dir: File, name: String): String {
        dir.mkdirs()
        return File(dir, name).absolutePath
    }
}
