/*
 * Hosts three tab fragments in one container. A tab switch hides every tab made so far and shows
 * the chosen one, which is created on first use and tagged "tab0" to "tab2" so that a re-created
 * screen can find it again. While the stored first-entry flag is set, the screen shows a consent
 * dialog: agreeing clears the flag, and refusing calls finishAffinity. goWrongFragment lets other
 * code jump to the second tab.
 */
package com.mibetra.bang

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.mibetra.bang.dialog.ShowAppStartDialog
import com.mibetra.bang.interceptors.AgreeListener
import com.mibetra.bang.ui.mine.HomeFragment
import com.mibetra.bang.ui.mine.MineFragment
import com.mibetra.bang.ui.wrongQuestion.WrongQuestionFragment
import com.mibetra.bang.utils.SharePreferenceUtils

class MainActivity : AppCompatActivity() {
    private val tabs = arrayOfNulls<Fragment>(3)
    private lateinit var tabViews: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabViews = listOf(R.id.tab_home, R.id.tab_wrong, R.id.tab_mine).map { findViewById(it) }
        tabViews.forEachIndexed { i, v -> v.setOnClickListener { showTab(i) } }
        // A re-created screen takes back the tabs and the consent dialog its fragment manager restored.
        tabs.indices.forEach { tabs[it] = supportFragmentManager.findFragmentByTag("tab$it") }
        showTab(0)
        if (SharePreferenceUtils.getFirstEnterHome(this)) {
            // A dialog restored under "app_start" is reused, so a re-created screen does not stack
            // a second one. The listener is set on it either way.
            val dialog = supportFragmentManager.findFragmentByTag("app_start") as ShowAppStartDialog? ?: ShowAppStartDialog()
            dialog.agreeListener = object : AgreeListener {
                override fun agree() = SharePreferenceUtils.setFirstEnterHome(this@MainActivity, false)
                override fun disAgree() = finishAffinity()
            }
            if (!dialog.isAdded) dialog.show(supportFragmentManager, "app_start")
        }
    }

    fun goWrongFragment() = showTab(1)

    private fun showTab(index: Int) {
        val tx = supportFragmentManager.beginTransaction()
        tabs.forEach { it?.let { f -> tx.hide(f) } }
        // Index 0 and index 1 pick fixed fragments; any other index, including 2, gets a
        // MineFragment.
        val f = tabs[index] ?: when (index) {
            0 -> HomeFragment()
            1 -> WrongQuestionFragment()
            else -> MineFragment()
        }.also { tabs[index] = it; tx.add(R.id.fl_container, it, "tab$index") }
        // commitNow runs the transaction at once, so tabs[index] is already added before any later
        // showTab call.
        tx.show(f).commitNow()
        tabViews.forEachIndexed { i, v -> v.isSelected = i == index }
    }
}
