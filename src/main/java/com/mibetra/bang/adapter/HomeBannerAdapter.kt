/*
 * Shows one home-banner card per function id in listItems. Clicks are handed back through two
 * callbacks: onItemClickAction receives the card's function id and onRecordAction takes no
 * argument. Both callbacks are optional, and a click while one is null does nothing.
 */
package com.mibetra.bang.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.mibetra.bang.R
import com.mibetra.bang.utils.FunctionUtils

class HomeBannerAdapter(val context: Context, val listItems: MutableList<Int>) :
    RecyclerView.Adapter<HomeBannerAdapter.CustomViewHolder>() {


    var onItemClickAction: ((item: Int) -> Unit)? = null
    var onRecordAction: (() -> Unit)? = null
    override fun getItemCount(): Int = listItems.size

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        Log.d("appdev", "onBindViewHolder: $position")
        // Because getItemCount equals the list size, the modulo leaves the index unchanged, e.g.
        // position 1 of 2 reads index 1.
        val functionId = listItems[position % listItems.size]
        // Only the correcting function shows the record link; any other id matches neither branch,
        // so the holder keeps its last image and visibility.
        if (functionId == FunctionUtils.ORIALCALCULATECORRECT) {
            holder.imgFunc.setImageResource(R.drawable.ic_home_correct)
            holder.tvRecord.isVisible = true
        } else if (functionId == FunctionUtils.PARPER_RESTORE) {
            holder.imgFunc.setImageResource(R.drawable.ic_home_restore_page_banner)
            holder.tvRecord.isVisible = false
        }
        // Listeners are replaced on every bind, so a recycled holder reports the function id it now
        // shows.
        holder.imgFunc.setOnClickListener {
            onItemClickAction?.invoke(functionId)
        }
        // The record link reports no id, so the host must know which function it belongs to.
        holder.tvRecord.setOnClickListener {
            onRecordAction?.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.listitem_home_banner, parent, false)
        )
    }


    /**
     * Looks up its views once at creation so binds reuse them.
     */
    class CustomViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val imgFunc = rootView.findViewById<ImageView>(R.id.img_function)
        val tvRecord = rootView.findViewById<TextView>(R.id.tv_record)
    }

}
