/*
 * Shows a single guide image: the inflated layout is kept in rootView, and once the view exists
 * the image view gets imgResourceId, if a caller set one.
 */
package com.mibetra.bang.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.mibetra.bang.R

class GuideImgFragment : Fragment() {

    private lateinit var rootView: View
    /**
     * Must be assigned before onViewCreated runs; a later change never reaches the image, and a
     * null value leaves the layout's own image.
     */
    var imgResourceId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_guide_img, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imgView = rootView.findViewById<ImageView>(R.id.img_guide)
        if (imgResourceId != null) {
            imgView.setImageResource(imgResourceId!!)
        }
    }
}
