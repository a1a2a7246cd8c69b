/*
 * Builds the home screen: a two-page auto-flipping banner with indicator dots, a feed ad, and
 * entry points to correction functions and measuring tools. Each function entry goes through
 * jumpToFunctionPage, which chooses among opening RecordedActivity directly, showing
 * SeeAdOrVipDialog, logging in first, or opening the VIP page. The choice depends on TrackManager,
 * Utils.isShowPay, VIP status and the stored system config. Views are set up in onViewCreated,
 * initView before initListener, and onDestroyView cancels the banner timer and clears the dots. A
 * login started here ends in onActivityResult, which opens the VIP page once the user is no longer
 * a visitor.
 */
package com.mibetra.bang.ui.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.hhjz.adlib.adUtils.interceptors.ADSDKListener
import com.svkj.lib_trackz.TrackManager
import com.mibetra.bang.MainActivity
import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.adUtils.FeedAdUtils
import com.mibetra.bang.adapter.HomeBannerAdapter
import com.mibetra.bang.databinding.FragmentHomeBinding
import com.mibetra.bang.dialog.SeeAdOrVipDialog
import com.mibetra.bang.dialog.TipStyleTwoDialog
import com.mibetra.bang.ui.camera.RecordedActivity
import com.mibetra.bang.ui.sign.LoginActivity
import com.mibetra.bang.ui.sign.LoginHelper
import com.mibetra.bang.ui.sign.UI_TYPE
import com.mibetra.bang.ui.sign.VipLauncher
import com.mibetra.bang.ui.toolbox.activity.ProtractorRuleActivity
import com.mibetra.bang.ui.toolbox.activity.StraightRuleActivity
import com.mibetra.bang.utils.FunctionUtils
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.utils.ToastUtil
import com.mibetra.bang.utils.Utils

import com.tbruyelle.rxpermissions2.RxPermissions

class HomeFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it is only usable from onCreateView onward.
     */
    lateinit var binding: FragmentHomeBinding
    private var homeBannerAdapter: HomeBannerAdapter? = null
    private var timer: java.util.Timer? = null
    /**
     * The dot at index i marks banner page i, so the order of adding must match the pager order.
     */
    private val pointViews = mutableListOf<View>()
    /**
     * These are the banner pages. The timer in initView only toggles between positions 0 and 1, so
     * it assumes exactly these two entries.
     */
    private var listItems: MutableList<Int> = mutableListOf(
        FunctionUtils.ORIALCALCULATECORRECT,
        FunctionUtils.PARPER_RESTORE
    )

    private fun initListener() {
        binding.imgVivo.setOnClickListener {
            jumpToFunctionPage(FunctionUtils.ORIALCALCULATECORRECT)
        }
        binding.llFunctionCorrect.setOnClickListener {
            jumpToFunctionPage(FunctionUtils.ORIALCALCULATECORRECT)
        }
        binding.clOralCalculate.setOnClickListener {
            jumpToFunctionPage(FunctionUtils.ORIALCALCULATECORRECT)
        }
        binding.clPaperRestore.setOnClickListener {
            jumpToFunctionPage(FunctionUtils.PARPER_RESTORE)
        }
        binding.clCorrectChinese.setOnClickListener {
            jumpToFunctionPage(FunctionUtils.CHINESECORRECT)
        }
        binding.clCorrectEnglish.setOnClickListener {
            jumpToFunctionPage(FunctionUtils.ENGLISHCORRECT)
        }

        // The angle tool needs the camera, so it opens only after allowCamera gets the permission
        // granted. The ruler below opens without asking.
        binding.llToolsAngle.setOnClickListener {
            allowCamera {
                startActivity(Intent(requireActivity(), ProtractorRuleActivity::class.java))
            }
        }
        binding.llToolsRuler.setOnClickListener {
            startActivity(Intent(requireActivity(), StraightRuleActivity::class.java))
        }
        binding.llToolsCalculator.setOnClickListener {
            // VIP users skip every gate and open the calculator at once.
            if (MyApplication.getUserInfo().isVip(requireActivity())) {
                startActivity(Intent(requireContext(), CalculatorActivity::class.java))
                return@setOnClickListener
            }

            // The calculator is gated only when the config value is 0 and paying is shown.
            // Otherwise it opens freely at the final startActivity.
            if (SharePreferenceUtils.getSystemConfigInfo(requireContext()).value == 0 && Utils.isShowPay()) {
                if (SharePreferenceUtils.getSystemConfigInfo(requireActivity()).value == 1 && MyApplication.getUserInfo().isVisitor()) {
                    beforeToVipPage()
                    return@setOnClickListener
                }
                // A visitor who must log in is sent through login first. Everyone else gated here
                // goes straight to the VIP page.
                if (SharePreferenceUtils.getSystemConfigInfo(requireActivity()).needLogin() && MyApplication.getUserInfo().isVisitor()) {
                    beforeToVipPage()
                    return@setOnClickListener
                }
                VipLauncher(requireActivity()).launcherVip(null, null, null, null)
                return@setOnClickListener
            }

            startActivity(Intent(requireContext(), CalculatorActivity::class.java))
        }
        // The VIP entry icon only exists when paying is shown; otherwise it stays hidden and has
        // no listener.
        if (Utils.isShowPay()) {
            binding.ivVipEnter.visibility = View.VISIBLE
            binding.ivVipEnter.setOnClickListener {
                VipLauncher(requireActivity()).launcherVip()
            }
        } else {
            binding.ivVipEnter.visibility = View.GONE
        }
    }

    private fun initView() {
        // The dots must be in the list before updateTagPointUI runs below, or no dot would be
        // selected at first.
        pointViews.add(binding.tagOne)
        pointViews.add(binding.tagTwo)

        FeedAdUtils(requireActivity()).showAD(binding.frameLayout, 3, "首页信息流", object : ADSDKListener{
            override fun error(code: Int, msg: String?) {

            }

            override fun show() {

            }

            override fun skip() {

            }

            override fun success() {

            }

        })

        // Banner item taps use the same gating as the home cards. The record action casts the
        // host, so this fragment must sit in MainActivity.
        homeBannerAdapter = HomeBannerAdapter(MyApplication.getmInstance(), listItems).apply {
            onItemClickAction = { functionId ->
                jumpToFunctionPage(functionId)
            }
            onRecordAction = {
                (requireActivity() as MainActivity).goWrongFragment()
            }
        }
        updateTagPointUI()
        binding.vpHome.adapter = homeBannerAdapter
        binding.vpHome.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTagPointUI(position)
                super.onPageSelected(position)
            }
        })
        // The task runs every 2000 ms after a 2000 ms delay, off the main thread. It posts the
        // page change to the UI thread, flipping 0 to 1 and any other position back to 0.
        timer = java.util.Timer()
        timer?.schedule(object : java.util.TimerTask() {
            override fun run() {
                requireActivity().runOnUiThread {
                    binding.vpHome.currentItem = if (binding.vpHome.currentItem == 0) 1 else 0
                }
            }
        }, 2000, 2000)
    }

    private fun isViVoLayout(): Boolean {
        // The string comparison always holds, so this returns true exactly when TrackManager
        // reports isAllEnable as false.
        return "vivo" == "vivo" && !TrackManager.getInstance().isAllEnable
    }

    private fun jumpToFunctionPage(functionId: Int) {
        // When tracking is not fully enabled, every function opens with no ad, login or VIP step.
        if (!TrackManager.getInstance().isAllEnable){
            toFunc(functionId)
            return
        }

        if (!Utils.isShowPay()) {
            // Without paying shown, the user goes through SeeAdOrVipDialog, which gets the
            // function's name and a callback that opens the function.
            SeeAdOrVipDialog(requireContext(), FunctionUtils.getFunctionName(functionId)) {
                toFunc(functionId)
            }

            return
        }

        // Paying is shown and the user is not VIP. A visitor who must log in goes to login first;
        // anyone else is sent to the VIP page with this functionId.
        if (!MyApplication.getUserInfo().isVip(requireActivity())) {
            if (SharePreferenceUtils.getSystemConfigInfo(requireActivity()).needLogin() && MyApplication.getUserInfo().isVisitor()) {
                beforeToVipPage()
                return
            }
            VipLauncher(requireActivity()).launcherVip(null, functionId, null, null)
            return
        }

        toFunc(functionId)
    }

    private fun toFunc(functionId: Int) {
        var intent = Intent(requireContext(), RecordedActivity::class.java)
        // RecordedActivity reads the chosen function from this extra, keyed by
        // FunctionUtils.PARAMSNAME.
        intent.putExtra(FunctionUtils.PARAMSNAME, functionId)
        startActivity(intent)
    }

    /**
     * This selects only the dot whose index equals the page. For example, page 1 deselects tagOne
     * and selects tagTwo, and the default 0 selects tagOne.
     */
    private fun updateTagPointUI(index: Int = 0) {
        pointViews.forEachIndexed { i, view ->
            view.isSelected = (i == index)
        }
    }

    @SuppressLint("CheckResult")
    fun allowCamera(allowed : () -> Unit) {
        // The stored flag only records that the tip was confirmed once, not that the permission
        // was granted. Later calls skip the tip and ask for the permission directly.
        if (!SharePreferenceUtils.getAllowCamera(requireActivity())) {
            val dialog = TipStyleTwoDialog(requireActivity())
            dialog.show(resources.getString(R.string.cameraPermissionTip), "", object :
                TipStyleTwoDialog.OnEventListener {
                override fun onConfirm() {
                    // The flag is saved before the permission request, so even a denial means the
                    // tip is not shown again.
                    SharePreferenceUtils.saveAllowCamera(requireActivity())
                    RxPermissions(this@HomeFragment).request(Manifest.permission.CAMERA)
                        .subscribe { granted ->
                            if (granted) {
                                allowed()
                            } else {
                                ToastUtil.showLongToast(context, "请授予相机权限后重试")
                            }
                        }
                }
            })
        } else {
            RxPermissions(this@HomeFragment).request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        allowed()
                    } else {
                        ToastUtil.showLongToast(context, "请授予相机权限后重试")
                    }
                }
        }
    }


    /**
     * Cancelling or failing this login falls back to LoginActivity with request code 200; the
     * outcome arrives in this fragment's onActivityResult.
     */
    fun beforeToVipPage() {
        LoginHelper(requireActivity()).run {
            setLoginCancelCallback {
                this@HomeFragment.startActivityForResult(
                    Intent(
                        activity,
                        LoginActivity::class.java
                    ), 200
                )
            }
            setLoginFailedCallback {
                this@HomeFragment.startActivityForResult(
                    Intent(
                        activity,
                        LoginActivity::class.java
                    ), 200
                )
            }
            // This starts the login in full-portrait UI. Cancelling or failing it falls back to
            // the callbacks above.
            startLogin(uiType = UI_TYPE.FULL_PORT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // This runs for any request code. Only a user who is no longer a visitor is sent on to the
        // VIP page.
        if (MyApplication.getUserInfo().isVisitor()) {
            return
        }

        VipLauncher(requireActivity()).launcherVip()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the banner timer so its task no longer posts page flips after the view is gone;
        // a new view starts its own timer and dots.
        if (timer != null) {
            timer?.cancel()
        }
        pointViews.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In this layout the single image replaces both groups and the pager. initView still runs,
        // so the hidden banner keeps its timer.
        if (isViVoLayout()) {
            binding.imgVivo.visibility = View.VISIBLE
            binding.groupVivo.visibility = View.GONE
            binding.groupVivoTwo.visibility = View.GONE
            binding.vpHome.visibility = View.GONE
        }

        initView()
        initListener()
    }
}
