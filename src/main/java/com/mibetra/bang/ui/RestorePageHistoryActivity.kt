/*
 * Hosts a WrongQuestionFragment, created with the argument true, inside the layout's
 * correctFragment container after applying the shared status-bar style from Utils.
 */
package com.mibetra.bang.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.mibetra.bang.databinding.ActivityRestorePageHistoryBinding
import com.mibetra.bang.ui.wrongQuestion.WrongQuestionFragment
import com.mibetra.bang.utils.Utils

class RestorePageHistoryActivity : AppCompatActivity() {
    private val activity = this@RestorePageHistoryActivity
    private lateinit var binding: ActivityRestorePageHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActivityBarStyle(activity)
        binding = ActivityRestorePageHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // savedInstanceState is not checked, so every creation, including one after a
        // configuration change, commits a fresh replace into the container.
        val wrongFragment = WrongQuestionFragment(true)
        supportFragmentManager.beginTransaction().replace(binding.correctFragment.id, wrongFragment)
            .commit()

    }
}
