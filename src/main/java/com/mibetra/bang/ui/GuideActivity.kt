/*
 * Shows a three-page horizontal onboarding pager and, once the user taps next on the last page,
 * leaves for either a custom splash screen or the main screen. initView builds the GuideBean list,
 * hands it to GuideAdapter together with a nextClick callback, and only then attaches the adapter
 * to the pager. The callback either moves the pager forward one page or, on the final page, saves
 * the app-start flag, picks the destination from HHADSDK.getAllSwitch and finishes.
 */
package com.mibetra.bang.ui

import android.content.Intent

import androidx.viewpager2.widget.ViewPager2

import com.hhjz.adlib.HHADSDK
import com.svkj.basemvvm.base.BaseViewModel
import com.svkj.basemvvm.base.MvvmActivity
import com.mibetra.bang.BR
import com.mibetra.bang.MainActivity
import com.mibetra.bang.R
import com.mibetra.bang.adapter.GuideAdapter
import com.mibetra.bang.bean.GuideBean
import com.mibetra.bang.databinding.ActivityGuideBinding
import com.mibetra.bang.utils.SharePreferenceUtils

import java.util.ArrayList

class GuideActivity : MvvmActivity<ActivityGuideBinding, BaseViewModel>() {
    /**
     * Backing list handed to GuideAdapter; its order is the page order, so the third entry is page
     * index 2.
     */
    private var mList = ArrayList<GuideBean>()
    override fun initView() {
        var guide1Bean = GuideBean(
            R.drawable.ic_onboarding1
        )
        var guide2Bean = GuideBean(
            R.drawable.ic_onboarding2
        )
        var guide3Bean = GuideBean(
            R.drawable.ic_onboarding3
        )
        mList.add(guide1Bean)
        mList.add(guide2Bean)
        mList.add(guide3Bean)
        mViewDataBinding.guideViewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        var adapter = GuideAdapter(this@GuideActivity, mList)
        // currentItem is the page index the adapter reports; 2 is the last of the three beans, so
        // adding or removing a page means changing this number.
        adapter.nextClick = { currentItem ->
            if (currentItem == 2) {
                // Saved before starting the next screen, so the flag is already written when that
                // screen runs.
                SharePreferenceUtils.saveAppStart(this@GuideActivity, true)
                if (HHADSDK.getAllSwitch(this@GuideActivity)) {
                    val intent =
                        Intent(this@GuideActivity, HomeSplashCustomActivity::class.java)
                    startActivity(intent)
                } else {
                    var intent = Intent(this@GuideActivity, MainActivity::class.java)
                    startActivity(intent)
                }
                // Removes the guide from the back stack, so Back on the next screen does not
                // return here.
                finish()
            } else {
                // Animated step to the next page, e.g. tapping next on page 0 scrolls smoothly to
                // page 1.
                mViewDataBinding.guideViewpager.setCurrentItem(
                    mViewDataBinding.guideViewpager.currentItem + 1,
                    true
                );
            }

        }
        mViewDataBinding.guideViewpager.adapter = adapter
    }

    override fun getBindingVariable(): Int {
        return BR.baseViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initData() {
    }

    override fun getViewModel(): BaseViewModel {
        return provideViewModel(BaseViewModel::class.java)
    }
}
