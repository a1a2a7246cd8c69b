/*
 * Drives the profile ("mine") screen. It inflates the layout, shows a feed ad and wires tap
 * handlers for the settings, login, VIP, support, agreement and document-restore screens. It keeps
 * the header in sync with the user record held by MyApplication. On every resume it asks the
 * server for fresh user info and recounts the restore files. The server callback stores the record
 * and then calls updateVipUI, which reads the stored copy back. Login, setting and VIP flows come
 * back through activity-result callbacks that also end in updateVipUI. Every method that touches
 * binding relies on onCreateView having run first.
 */
package com.mibetra.bang.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.hhjz.adlib.HHADSDK
import com.hhjz.adlib.adUtils.interceptors.ADSDKListener
import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.WebViewActivity
import com.mibetra.bang.adUtils.FeedAdUtils
import com.mibetra.bang.databinding.FragmentMineBinding
import com.mibetra.bang.dialog.ServiceOnlineDialog
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.ui.RestorePageHistoryActivity
import com.mibetra.bang.ui.sign.LoginActivity
import com.mibetra.bang.ui.sign.LoginHelper
import com.mibetra.bang.ui.sign.UI_TYPE
import com.mibetra.bang.ui.sign.VipLauncher
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.utils.ToastUtil
import com.mibetra.bang.utils.Utils

class MineFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentMineBinding

    private fun getUserInfo() {
        ServerApi.getUserInfo(object : OnResponseListener {
            override fun onSuccess(o: Any) {
                // The cast assumes the listener delivers a UserInfo; the record is stored app-wide
                // before updateVipUI reads it back.
                MyApplication.setUserInfo(o as UserInfo)
                updateVipUI()
            }

            override fun onError(code: String, message: String, data: String) {
            }
        })
    }


    // 定义结果回调
    private val launcherLoginWxActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 200) {
                //登录成功
                updateVipUI()
            } else if (result.resultCode == 400) {
                ToastUtil.showToast(context, "服务端未获取到正确用户信息")
            }
        }


    /**
     * Called once from onViewCreated, after binding exists; it both attaches handlers and sets the
     * visibility of the pay and support rows.
     */
    private fun initListener() {
        binding.imgPush.setOnClickListener {
            // Flips the selected state and persists it, so onViewCreated can restore the switch
            // from preferences next time.
            binding.imgPush.isSelected = !binding.imgPush.isSelected
            SharePreferenceUtils.savePushStatus(requireContext(), binding.imgPush.isSelected)
        }
        binding.llSecretCenter.setOnClickListener { //隐私中心
            startActivity(
                Intent(
                    requireContext(),
                    SecretSettingActivity::class.java
                )
            )
        }
        //文档恢复
        binding.rlDocument.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    RestorePageHistoryActivity::class.java
                )
            )
        }
        binding.clLogin.setOnClickListener { //登录
            // Visitors go through LoginHelper's full-portrait flow. If that is cancelled or fails,
            // LoginActivity starts with request code 200, and its result arrives in this
            // fragment's onActivityResult. Logged-in users open settings instead, and the header
            // refreshes on return.
            if (MyApplication.getUserInfo().isVisitor) {
                LoginHelper(requireActivity()).apply {
                    setLoginCancelCallback { _ ->
                        startActivityForResult(
                            Intent(requireContext(), LoginActivity::class.java),
                            200
                        )
                    }
                    setLoginFailedCallback { _ ->
                        startActivityForResult(
                            Intent(requireContext(), LoginActivity::class.java),
                            200
                        )
                    }
                    startLogin(UI_TYPE.FULL_PORT)
                }
            } else {
                launcherSettingActivity.launch(Intent(context, SettingActivity::class.java))
            }
        }


        // Utils.isShowPay decides whether the VIP card and its tip text appear. The VIP click
        // handler below is attached either way.
        if (Utils.isShowPay()) {
            binding.clVip.visibility = View.VISIBLE
            binding.tvLoginTips.visibility = View.VISIBLE
        } else {
            binding.clVip.visibility = View.GONE
            binding.tvLoginTips.visibility = View.GONE
        }
        binding.clVip.setOnClickListener {//VIP首页
            // Passes launcherVipActivity so that the VIP screen's result can refresh the header;
            // the key string and 6 are forwarded as given.
            VipLauncher(requireActivity())
                .launcherVip(launcherVipActivity, "sourceFromType", 6)
        }

        // The number comes from server-side config. When it is null or empty the contact row is
        // hidden, so the dialog normally opens only with a non-empty number.
        val customerServiceNumber =
            HHADSDK.getServerValueByKey(requireActivity(), "phoneNumber")

        Log.d(
            "MineFragment",
            "initListener ==>> phoneNumber $customerServiceNumber"
        )

        //联系客服
        binding.llContactUs.visibility =
            if (customerServiceNumber.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding.llContactUs.setOnClickListener {
            // 显示确认弹框
            val dialog = ServiceOnlineDialog(customerServiceNumber)
            // The dialog hands the chosen number to dial. Because it is non-cancelable, the user
            // must close it through its own buttons.
            dialog.onConfirmAction = {
                dial(it)
            }
            dialog.isCancelable = false
            dialog.show(
                parentFragmentManager, "AiSettingActivity"
            )
        }

        //建议
        binding.llSuggestion.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    SuggestionActivity::class.java
                )
            )
        }
        //用户协议
        binding.llUserService.setOnClickListener {
            WebViewActivity.goWebView(requireContext(), 0)
        }
        //隐私协议
        binding.llSecret.setOnClickListener {
            WebViewActivity.goWebView(requireContext(), 1)
        }

        //关于
        binding.llAboutUs.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    AboutUsActivity::class.java
                )
            )
        }


    }

    /**
     * Visitors see a login prompt and the default avatar. Logged-in test users get a fixed label
     * and the default avatar. Other users get their nickname or phone number and an avatar loaded
     * by Glide, which falls back to the default drawable on error. VIP status is checked
     * separately: members have the VIP badge hidden and see the member tip text.
     */
    private fun updateVipUI() {
        val userInfo = MyApplication.getUserInfo()
        Log.d("TAG", "updateUI: $userInfo")
        if (!userInfo.isVisitor) {
            if (userInfo.isTestUser) {
                binding.tvLogin.text = "测试账号"
                binding.imgAvatar.setImageResource(R.drawable.ic_avatar_default)
            } else {
                // An empty nickname falls back to the phone number.
                binding.tvLogin.text = userInfo.nikeName.takeIf { it.isNotEmpty() }
                    ?: userInfo.phoneNo
                Glide.with(requireContext())
                    .load(userInfo.iconPath)
                    .error(R.drawable.ic_avatar_default)
                    .into(binding.imgAvatar)
            }

        } else {
            binding.tvLogin.text = "点击登录"
            binding.imgAvatar.setImageResource(R.drawable.ic_avatar_default)

        }
        if (MyApplication.getUserInfo().isVip(requireActivity())) {
            binding.imgVip.visibility = View.GONE
            binding.tvLoginTips.text = "尊贵VIP会员"
        } else {
            binding.imgVip.visibility = View.VISIBLE
            binding.tvLoginTips.text = "暂未享有会员特权"
        }
    }

    /**
     * Only result code 200 refreshes the header; any other result leaves it unchanged.
     */
    private val launcherVipActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if (result.resultCode == 200) {
                updateVipUI()
            }
        }

    /**
     * Only starts the login flow; it does not open the VIP page itself. Its fallbacks start
     * LoginActivity from the host activity, so that result goes to the activity rather than to
     * this fragment's onActivityResult.
     */
    fun beforeToVipPage() {
        val loginHelper = LoginHelper(requireActivity()).apply {
            setLoginCancelCallback { _ ->
                activity.startActivityForResult(
                    Intent(activity, LoginActivity::class.java),
                    200
                )
            }
            setLoginFailedCallback { _ ->
                activity.startActivityForResult(
                    Intent(activity, LoginActivity::class.java),
                    200
                )
            }
        }
        loginHelper.startLogin(UI_TYPE.FULL_PORT)
    }


    /**
     * Refreshes the header on any result code.
     */
    private val launcherSettingActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            updateVipUI()
        }

    /**
     * Receives the result of LoginActivity started by the clLogin fallbacks. Request and result
     * codes are not checked: once the stored user is no longer a visitor, the VIP page opens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!MyApplication.getUserInfo().isVisitor) {
            VipLauncher(requireActivity()).launcherVip()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 推送开关只在 vivo 渠道包中显示
        binding.rlPush.visibility = if ("vivo" == "vivo") View.VISIBLE else View.GONE
        // Restores the switch state that the imgPush handler saved.
        binding.imgPush.isSelected = SharePreferenceUtils.getPushStatus(requireContext())

        // Places the ad into frameLayout; 4 and the label are passed to FeedAdUtils unchanged.
        FeedAdUtils(requireActivity()).showAD(
            binding.frameLayout,
            4,
            "我的页信息流",
            object : ADSDKListener {
                override fun success() {
                }

                override fun error(code: Int, msg: String) {
                }

                override fun show() {
                }

                override fun skip() {
                }
            })
        initListener()
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The resolveActivity check
     * avoids ActivityNotFoundException when no app handles it, and shows a toast instead.
     */
    fun dial(content: String) {
        // 创建拨打电话的Intent
        val intent = Intent(Intent.ACTION_DIAL).apply {
            // 设置要拨打的电话号码
            data = Uri.parse("tel:$content")
        }

        // 如果从当前Fragment调用，可以这样启动拨号界面
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            // 如果没有任何应用可以处理该意图，显示提示信息
            ToastUtils.showShort("无法拨打电话")
        }
    }

    /**
     * Counts the entries in the restore_page folder under the app's external files directory,
     * including subdirectories. When that directory is null, it counts the entries of the internal
     * filesDir root instead. For example, three saved pages give 3, shown as "(3)".
     */
    fun getRestorePageCounts(): Int {
        var file = requireContext().getExternalFilesDir("restore_page")
        if (file == null) {
            file = requireContext().filesDir
        }
        if (file != null && file.isDirectory) {
            return file.listFiles().size
        }
        return 0
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so that changes made on other screens appear when the user returns;
        // the restore count is refreshed at the same time.
        getUserInfo()
        //获取文档恢复数量
        val count = getRestorePageCounts()
        binding.tvCountDocument.text = "(${count})"
    }

}
