package com.mibetra.bang.viewmodel

import androidx.lifecycle.MutableLiveData
import com.svkj.basemvvm.base.BaseViewModel

/** GuideVipFragment's choices: pay method (0 WeChat, 1 Alipay) and plan (0 forever, 1 year, 2 month). */
class VipViewModel : BaseViewModel() {
    val paySelectedIndex = MutableLiveData<Int>()
    val payChooseIndex = MutableLiveData<Int>()

    fun setPaySelectedIndex(index: Int) {
        paySelectedIndex.value = index
    }

    fun setPayChooseIndex(index: Int) {
        payChooseIndex.value = index
    }
}
