/*
 * Renders one onboarding page. The page index arrives through the fragment arguments and picks one
 * of three background drawables. It also decides whether the enter button is shown. Only the page
 * at index 2 shows the button, which sets result 202 on the host activity and finishes it.
 */
package com.mibetra.bang.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.mibetra.bang.R

class OnboardingFragment : Fragment() {

    private var pageIndex: Int = 0

    private val pageList = arrayListOf<Int>(R.drawable.ic_onboarding1,R.drawable.ic_onboarding2,R.drawable.ic_onboarding3)
    companion object {
        private const val ARG_PAGE_INDEX = "page_index"

        // Passing the index through arguments rather than a constructor lets the framework restore
        // it when it recreates the fragment.
        fun newInstance(pageIndex: Int): OnboardingFragment {
            val fragment = OnboardingFragment()
            val args = Bundle()
            args.putInt(ARG_PAGE_INDEX, pageIndex)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments pageIndex stays 0, so the first page's background is used.
            pageIndex = it.getInt(ARG_PAGE_INDEX)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for each page
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        val clRoot = view.findViewById<ConstraintLayout>(R.id.cl_root)
        val btnEnter = view.findViewById<TextView>(R.id.btnEnter)
        // pageIndex must be 0, 1 or 2; any other value throws when indexing the three-item list.
        clRoot.setBackgroundResource(pageList[pageIndex])
        if(pageIndex == 2){
            btnEnter.visibility = View.VISIBLE
            btnEnter.setOnClickListener {
                activity?.setResult(202)
                activity?.finish()
            }
        }else{
            btnEnter.visibility = View.GONE
        }

        return view
    }

    private fun getBackground(pageIndex: Int): Int{
        return when(pageIndex){
            0 -> R.drawable.ic_onboarding1
            1 -> R.drawable.ic_onboarding2
            else -> R.drawable.ic_onboarding3
        }
    }

}
