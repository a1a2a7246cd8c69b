/*
 * Renders (label, files) pairs: each outer row shows the label over a nested three-column grid
 * from the inner PictureAdapter. PictureAdapter is an inner class, so every grid reads the outer
 * edit-mode flag and click callback. The selection itself is WrongQuestionFragment.selectedFiles;
 * this adapter only reads it to set each tick. Switching mode or replacing the data redraws every
 * row.
 */
package com.mibetra.bang.ui.picture

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mibetra.bang.databinding.ItemPictureBinding
import com.mibetra.bang.databinding.ItemPictureGroupBinding
import com.mibetra.bang.ui.wrongQuestion.WrongQuestionFragment
import java.io.File

// One row per day (date + grid of that day's images); in edit mode a tick shows the selection.
class PictureGroupAdapter(val context: Context, private var pictures: MutableList<Pair<String, MutableList<File>>>) :
    RecyclerView.Adapter<PictureGroupAdapter.Holder>() {
    /**
     * Read at bind time, so assigning it directly instead of through switchEditMode affects only
     * rows bound afterwards.
     */
    var isEditMode = false
    private var callback: ((File) -> Unit)? = null

    fun setItemClickCallback(callback: (File) -> Unit) {
        this.callback = callback
    }

    @SuppressLint("NotifyDataSetChanged")
    fun switchEditMode(isEdit: Boolean) {
        isEditMode = isEdit
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshPicture(pictures: MutableList<Pair<String, MutableList<File>>>) {
        this.pictures = pictures
        notifyDataSetChanged()
    }

    override fun getItemCount() = pictures.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPictureGroupBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.tvDate.text = pictures[position].first
        holder.binding.rvPicture.layoutManager = GridLayoutManager(context, 3)
        // Each bind makes a fresh layout manager and inner adapter, wrapping the file list held at
        // that position.
        holder.binding.rvPicture.adapter = PictureAdapter(pictures[position].second)
    }

    class Holder(val binding: ItemPictureGroupBinding) : RecyclerView.ViewHolder(binding.root)

    class PictureHolder(val binding: ItemPictureBinding) : RecyclerView.ViewHolder(binding.root)

    inner class PictureAdapter(private val files: List<File>) : RecyclerView.Adapter<PictureHolder>() {
        override fun getItemCount() = files.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PictureHolder(ItemPictureBinding.inflate(LayoutInflater.from(context), parent, false))

        override fun onBindViewHolder(holder: PictureHolder, position: Int) {
            val file = files[position]
            val b = holder.binding
            Glide.with(context).load(file).into(b.ivPicture)
            b.cbSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
            b.cbSelect.isChecked = WrongQuestionFragment.selectedFiles.contains(file)
            // The tick is read again after the callback, so any change the callback makes to
            // selectedFiles shows at once without a rebind.
            b.root.setOnClickListener {
                callback?.invoke(file)
                b.cbSelect.isChecked = WrongQuestionFragment.selectedFiles.contains(file)
            }
        }
    }
}
