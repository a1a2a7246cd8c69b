/*
 * Binds guide pages, each showing a GuideBean image and a button that reports its page position to
 * nextClick, so the host decides whether to advance or finish.
 */
package com.mibetra.bang.adapter

import android.app.Activity

import com.svkj.basemvvm.adapter.BaseRecycleAdapter
import com.mibetra.bang.R
import com.mibetra.bang.bean.GuideBean
import com.mibetra.bang.databinding.AdapterItemPagerBinding

class GuideAdapter(val context: Activity, val list: List<GuideBean>) :
    BaseRecycleAdapter<GuideBean, AdapterItemPagerBinding>(context, list) {

    var nextClick: ((Int) -> Unit)? = null
    override fun onBindItem(binding: AdapterItemPagerBinding?, item: GuideBean?, position: Int) {
        // Reads from its own list by position rather than the item parameter; a null resId throws
        // on the next line.
        val guideBean = list[position]
        binding!!.imgBack.setImageResource(guideBean.resId!!)
        // Position 2 is taken as the final page and gets the "try it now" label; every other
        // position gets "next step".
        if (position == 2) {
            binding.tvNext.text = "立即体验"
        } else {
            binding.tvNext.text = "下一步"
        }

        binding.tvNext.setOnClickListener {
            nextClick?.invoke(position)
        }
    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.adapter_item_pager;
    }
}
