/*
 * Runs the VIP purchase guide screen on top of VipViewModel. Two LiveData values drive the UI:
 * paySelectedIndex picks the payment method (0 WeChat, 1 Alipay) and payChooseIndex picks the plan
 * (0 forever, 1 year, 2 month), whose card then pulses. Tapping pay sends visitors to login under
 * request code 100; a return with result 200 either skips ahead for a VIP or goes on to
 * startPayMember. A payment result arrives through mHandler or an EB_PayResult event, and success
 * posts EB_UpdateUserInfo, refreshes the user and opens RecordedActivity. EventBus registration
 * happens in initView and is undone in onDestroy.
 */
package com.mibetra.bang.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.ScaleAnimation

import com.hhjz.adlib.vip.bean.UserInfo
import com.svkj.basemvvm.base.MvvmFragment
import com.mibetra.bang.BR
import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.bean.EB_PayResult
import com.mibetra.bang.bean.EB_UpdateUserInfo
import com.mibetra.bang.bean.PayResult
import com.mibetra.bang.databinding.FragmentVipGuideBinding
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.ui.camera.RecordedActivity
import com.mibetra.bang.ui.mine.LoginWxActivity
import com.mibetra.bang.utils.ToastUtil
import com.mibetra.bang.viewmodel.VipViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

class GuideVipFragment : MvvmFragment<FragmentVipGuideBinding, VipViewModel>() {

    /**
     * Message.what value that marks a payment result; mHandler ignores any other value.
     */
    private val SDK_PAY_FLAG = 1

    override fun getLayoutId(): Int = R.layout.fragment_vip_guide

    override fun getBindingVariable(): Int = BR.vipViewModel

    override fun initData() {

    }

    /**
     * msg.obj must be a map of result fields. A resultStatus of "9000" counts as success, and any
     * other status, null included, shows the failure toast.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val resultStatus = payResult.getResultStatus()
                val success = TextUtils.equals(resultStatus, "9000")
                if (success) {
                    EventBus.getDefault().post(EB_UpdateUserInfo(true))
                    ToastUtil.showToast(requireContext(), "支付成功！")
                    getUserInfo()
                } else {
                    ToastUtil.showToast(requireContext(), "支付失败")
                }
            }
        }
    }

    private fun getMemberDetail() {

    }

    /**
     * On success the user is stored in MyApplication before navigating. Either outcome opens
     * RecordedActivity, so a failed fetch still leaves this screen.
     */
    private fun getUserInfo() {
        ServerApi.getUserInfo(object : OnResponseListener {
            override fun onError(code: String?, error: String?, msg: String?) {
                startActivity(Intent(requireContext(), RecordedActivity::class.java))
            }

            override fun onSuccess(data: Any) {
                val userInfo = data as UserInfo
                Log.d("lzy", "onSuccess: $userInfo")
                MyApplication.setUserInfo(userInfo)
                startActivity(Intent(requireContext(), RecordedActivity::class.java))
            }
        })
    }

    private fun startPayMember() {

        // Returns early unless both a payment method and a plan have a value, so a null in either
        // LiveData stops here.
        getViewModel().paySelectedIndex.value ?: return
        getViewModel().payChooseIndex.value ?: return

    }


    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(v: View) {
        // EventBus throws on a second register of the same subscriber, so the check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        getMemberDetail()
        // A value of 0 or 1 selects exactly one icon; any other value clears both.
        getViewModel().paySelectedIndex.observe(viewLifecycleOwner, {
            mViewDataBinding.imgWechatPay.isSelected = it == 0
            mViewDataBinding.imgAlipay.isSelected = it == 1
        })
        // Starts the pulse on the chosen card and clears it on the other two; values outside 0..2
        // change nothing.
        getViewModel().payChooseIndex.observe(viewLifecycleOwner, {
            when (it) {
                0 -> {
                    startScaleAnim(mViewDataBinding.rlForeverVip)
                    mViewDataBinding.rlYearVip.clearAnimation()
                    mViewDataBinding.rlMonthVip.clearAnimation()
                }
                1 -> {
                    startScaleAnim(mViewDataBinding.rlYearVip)
                    mViewDataBinding.rlForeverVip.clearAnimation()
                    mViewDataBinding.rlMonthVip.clearAnimation()
                }
                2 -> {
                    startScaleAnim(mViewDataBinding.rlMonthVip)
                    mViewDataBinding.rlForeverVip.clearAnimation()
                    mViewDataBinding.rlYearVip.clearAnimation()
                }
            }
        })
        mViewDataBinding.llWechatPay.setOnClickListener {
            getViewModel().setPaySelectedIndex(0)
        }
        mViewDataBinding.llAlipay.setOnClickListener {
            getViewModel().setPaySelectedIndex(1)
        }
        mViewDataBinding.imgClose.setOnClickListener {
            startActivity(Intent(requireContext(), RecordedActivity::class.java))
            activity?.finish()

        }
        // Setting LiveData to an equal value still notifies observers, so returning early keeps
        // the current card's animation from restarting.
        mViewDataBinding.rlForeverVip.setOnClickListener {
            val index = getViewModel().payChooseIndex.value
            if (index == 0) return@setOnClickListener
            getViewModel().setPayChooseIndex(0)
        }
        mViewDataBinding.rlYearVip.setOnClickListener {
            val index = getViewModel().payChooseIndex.value
            if (index == 1) return@setOnClickListener
            getViewModel().setPayChooseIndex(1)
        }
        mViewDataBinding.rlMonthVip.setOnClickListener {
            val index = getViewModel().payChooseIndex.value
            if (index == 2) return@setOnClickListener
            getViewModel().setPayChooseIndex(2)
        }
        // Visitors must log in first, and the answer returns in onActivityResult under request
        // code 100.
        mViewDataBinding.tvPay.setOnClickListener {
            if (MyApplication.getUserInfo().isVisitor) {
                startActivityForResult(Intent(activity, LoginWxActivity::class.java), 100)
                return@setOnClickListener
            }
            startPayMember()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 200 from the login screen continues. For example, a logged-in VIP is
        // told so and sent to RecordedActivity, while a non-VIP reaches startPayMember.
        if (requestCode == 100 && resultCode == 200) {
            if (MyApplication.getUserInfo().isVip(requireActivity())) {
                ToastUtil.showToast(context, "您已是尊贵的Vip用户")
                startActivity(Intent(requireContext(), RecordedActivity::class.java))
                return
            }
            startPayMember()
        }
    }

    override fun getViewModel(): VipViewModel {
        return provideViewModel(VipViewModel::class.java)
    }

    /**
     * Grows the view from 1.0 to 1.1 times its size about its centre over 800 ms, then reverses,
     * and repeats until clearAnimation is called.
     */
    private fun startScaleAnim(v: View) {
        val scaleAnim = ScaleAnimation(
            1.0f, 1.1f, 1.0f, 1.1f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnim.duration = 800
        scaleAnim.repeatMode = ScaleAnimation.REVERSE
        scaleAnim.repeatCount = ScaleAnimation.INFINITE
        v.startAnimation(scaleAnim)
    }

    /**
     * Balances the registration made in initView so EventBus no longer delivers events to a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Code 0 takes the same success path as a "9000" status in
     * mHandler, and every other code shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(payResult: EB_PayResult) {
        if (payResult.code == 0) {
            EventBus.getDefault().post(EB_UpdateUserInfo(true))
            ToastUtil.showToast(requireContext(), "支付成功！")
            getUserInfo()
        } else {
            ToastUtil.showToast(requireContext(), "支付失败")
        }
    }

    override fun enableToolbar(): Boolean = false

}
