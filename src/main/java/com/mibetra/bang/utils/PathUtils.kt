/*
 * Builds a path under the app's external files directory and creates its parent directories.
 */
package com.mibetra.bang.utils

import android.content.Context
import android.util.Log
import java.io.File

object PathUtils {
    val REPORT_BIN="report"
    val ALL="all"
    val Wrong="wrong"
    fun getFilePath(context: Context,subPath: String): String{
        var filePath = "" + context.getExternalFilesDir(null) + File.separatorChar + subPath
        // Everything before the last separator is the parent; subPath "a/b.txt" creates .../a and
        // returns .../a/b.txt.
        var dirPath =  filePath.substringBeforeLast(File.separatorChar, filePath);
        var dirfile = File(dirPath + File.separatorChar)
        if(!dirfile.exists()){
            dirfile.mkdirs()
        }
        Log.d("PathUtils", "getFilePath: $filePath")
        return filePath
    }

}
