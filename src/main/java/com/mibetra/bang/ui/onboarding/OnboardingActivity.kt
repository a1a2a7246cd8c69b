/*
 * Shows a full-screen onboarding pager whose pages come from OnboardingPagerAdapter, with a dots
 * indicator bound to the same pager. The dots are hidden on the page at index 2, where
 * OnboardingFragment shows its enter button instead. Leaving by back press reports result code 202
 * to the caller, the same code the enter button sets.
 */
package com.mibetra.bang.ui.onboarding

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.fastdiet.day.ui.onboarding.OnboardingPagerAdapter
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.mibetra.bang.R

class OnboardingActivity : AppCompatActivity() {

    private lateinit var adapter :OnboardingPagerAdapter
    private lateinit var dotsIndicator: DotsIndicator

    override fun onBackPressed() {
        // The result has to be set before super.onBackPressed, which finishes the activity and
        // delivers the result.
        setResult(202)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the translucent flag and using a layout-fullscreen, transparent status bar lets
        // the onboarding images draw behind the status bar.
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = (decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_onboarding)
        val mViewPager = findViewById<ViewPager2>(R.id.viewPager)
        adapter = OnboardingPagerAdapter(this)
        mViewPager.adapter = adapter
        dotsIndicator = findViewById(R.id.dots_indicator)
        dotsIndicator.let {
            // Attach the dots indicator to the pager
            it.setViewPager2(mViewPager)
        }
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if(position == 2) dotsIndicator.visibility = View.GONE
                else dotsIndicator.visibility = View.VISIBLE
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        setResult(202)
    }
    data class PageChangeEvent(val pageIndex: Int)

}
