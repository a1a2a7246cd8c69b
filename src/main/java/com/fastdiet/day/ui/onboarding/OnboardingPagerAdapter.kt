/*
 * Supplies a ViewPager2 with exactly three pages, each an OnboardingFragment made by newInstance
 * with its page position, 0 to 2.
 */
package com.fastdiet.day.ui.onboarding

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mibetra.bang.ui.onboarding.OnboardingFragment

class OnboardingPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 3
    override fun createFragment(position: Int) = OnboardingFragment.newInstance(position)
}
