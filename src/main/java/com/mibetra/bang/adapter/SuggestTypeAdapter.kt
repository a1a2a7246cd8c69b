/*
 * Shows suggestion-type labels, three to a screen width. Each label's selection is toggled by
 * tapping it.
 */
package com.mibetra.bang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.svkj.weatherlib.SVUtils
import com.mibetra.bang.R

class SuggestTypeAdapter(val context: Context, val types: MutableList<String>) :
    RecyclerView.Adapter<SuggestTypeAdapter.CustomViewHolder>() {

    /**
     * Computed once at construction from the screen width minus 20dp, split three ways. For
     * example, 1080 px at density 3 leaves 1020, giving 340 per item.
     */
    private var itemWidth =
        (SVUtils.getScreenWidth(context) - SVUtils.dip2px(context, 20f)) / 3

    override fun getItemCount(): Int = types.size

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // The cast requires the parent of cl_content to be a ConstraintLayout and throws
        // otherwise. Reassigning the params makes the new width apply.
        holder.clContent.layoutParams =
            (holder.clContent.layoutParams as ConstraintLayout.LayoutParams).also { it.width = itemWidth }
        holder.tvType.text = types[position]
        // The selection lives only in the views, so a recycled holder carries it to another type
        // and nothing outside can read it.
        holder.bgView.setOnClickListener {
            holder.bgView.isSelected = !holder.bgView.isSelected
            holder.tvType.isSelected = !holder.tvType.isSelected
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.listitem_suggest_type, parent, false)
        )
    }

    class CustomViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvType = rootView.findViewById<TextView>(R.id.tv_type)
        val clContent = rootView.findViewById<ConstraintLayout>(R.id.cl_content)
        val bgView = rootView.findViewById<View>(R.id.view_bg)
    }
}
