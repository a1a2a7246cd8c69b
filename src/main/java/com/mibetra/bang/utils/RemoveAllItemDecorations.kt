/*
 * Removes every item decoration, counting down so indexes stay valid.
 */
package com.mibetra.bang.utils

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.removeAllItemDecorations() {
    for (i in itemDecorationCount - 1 downTo 0) {
        removeItemDecorationAt(i)
    }
}
