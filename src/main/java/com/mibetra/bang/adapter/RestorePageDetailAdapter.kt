/*
 * Lists page image files as rounded thumbnails numbered from 01. refreshPicture and switchEditMode
 * each replace state and then rebind every row with notifyDataSetChanged.
 */
package com.mibetra.bang.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.mibetra.bang.databinding.ItemRestorePageDetailBinding

import java.io.File
import java.text.DecimalFormat

class RestorePageDetailAdapter(val context: Context, var files: List<File>) :
    RecyclerView.Adapter<RestorePageDetailAdapter.CustomViewHolder>() {


    /**
     * Changed only through switchEditMode, which also triggers the rebind.
     */
    var isEditMode = false
    /**
     * The pattern pads to at least two digits: position 0 shows "01", position 11 shows "12", and
     * the hundredth page shows "100".
     */
    var decimalFormat = DecimalFormat("00")

    override fun getItemCount(): Int = files.size

    /**
     * Replaces the list reference rather than copying it, so later changes to the caller's list
     * show up on the next bind.
     */
    fun refreshPicture(files: List<File>) {
        this.files = files
        notifyDataSetChanged()
    }

    fun switchEditMode(isEdit: Boolean) {
        isEditMode = isEdit;
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val file = files[position]
        // Glide decodes the file as a bitmap, center-crops it and then rounds its corners. The
        // 10dp radius is converted to pixels, e.g. 30 px at density 3.0, so the corners sit on the
        // cropped frame.
        Glide.with(context)
            .asBitmap()
            .load(file)
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                10f,
                                context.resources.displayMetrics
                            ).toInt()
                        )
                    )
            )
            .into(holder.page)
        holder.tvNumber.text = decimalFormat.format(position + 1)
        holder.more.setOnClickListener {

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(ItemRestorePageDetailBinding.inflate(LayoutInflater.from(context), parent, false))
    }


    /**
     * Exposes the bound views as fields so onBindViewHolder can reach them without the binding.
     */
    class CustomViewHolder(val binding: ItemRestorePageDetailBinding) : RecyclerView.ViewHolder(binding.root) {

        val tvNumber  = binding.tvNumber
        val page = binding.page
        val more = binding.more
    }


}
