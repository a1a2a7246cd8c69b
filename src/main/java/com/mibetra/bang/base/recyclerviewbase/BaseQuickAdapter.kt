/*
 * RecyclerView adapter over a list that can be replaced: each row inflates one layout into a
 * holder, and the subclass fills it in convert. setNewData swaps the whole list and redraws every
 * row. The holder created is always a plain BaseViewHolder, whatever K is.
 */
package com.mibetra.bang.base.recyclerviewbase

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, private var data: List<T>) :
    RecyclerView.Adapter<K>() {

    abstract fun convert(helper: K, item: T)

    fun setNewData(data: List<T>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as K

    override fun onBindViewHolder(holder: K, position: Int) = convert(holder, data[position])
}
