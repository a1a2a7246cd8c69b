/*
 * Row holder that looks a view up by id in its item view on every call. setText returns the holder
 * so that calls can be chained.
 */
package com.mibetra.bang.base.recyclerviewbase

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setText(id: Int, text: CharSequence?): BaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun <T : View> getView(id: Int): T = itemView.findViewById(id)
}
