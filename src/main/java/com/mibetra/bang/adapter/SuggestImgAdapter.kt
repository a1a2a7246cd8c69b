/*
 * Displays a list of bitmaps, one image per row. setImages swaps the whole set and redraws.
 */
package com.mibetra.bang.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.mibetra.bang.R

import java.util.ArrayList

class SuggestImgAdapter(val context: Context) :
    RecyclerView.Adapter<SuggestImgAdapter.CustomViewHolder>() {

    /**
     * A private list owned by the adapter, so later changes to the caller's list do not alter what
     * is shown.
     */
    private val images = ArrayList<Bitmap>()


    override fun getItemCount(): Int = images.size

    /**
     * Clears and then copies the given bitmaps. An empty list leaves zero rows.
     */
    fun setImages(imageList: List<Bitmap>) {
        images.clear()
        images.addAll(imageList)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // Sets the bitmap directly, with no scaling or caching beyond the ImageView.
        holder.imgAlbum.setImageBitmap(images[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.listitem_suggest_img, parent, false)
        )
    }

    class CustomViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val imgAlbum = rootView.findViewById<ImageView>(R.id.img_album)
    }
}
