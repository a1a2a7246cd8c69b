/*
 * Shows a centered, non-cancelable welcome dialog whose agree and cancel taps are reported to
 * `agreeListener` before the dialog dismisses itself. `onCreateView` inflates the layout and keeps
 * it in `rootView`. `onStart` sizes the window, and `onViewCreated` fills in the texts, loads the
 * image and wires the buttons. `onViewCreated` then calls `linkAgreements`, which turns the
 * agreement titles in the tip text into colored, clickable links. Each link opens
 * `WebViewActivity` with the page index 0 or 1.
 */
package com.mibetra.bang.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.mibetra.bang.R
import com.mibetra.bang.WebViewActivity
import com.mibetra.bang.interceptors.AgreeListener

import java.util.regex.Pattern

class ShowAppStartDialog : DialogFragment() {
    /**
     * Must be set before either button is tapped, because both click handlers dereference it with
     * `!!` and would throw otherwise.
     */
    var agreeListener: AgreeListener? = null
    private lateinit var tvCancel: View
    private lateinit var tvAgree: View
    private lateinit var duckView: ImageView
    private lateinit var rootView: View
    private lateinit var tvTitleTip: TextView
    private lateinit var tvTitle: TextView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_app_start, container, false)

        return rootView;
    }

    override fun onStart() {
        super.onStart()
        // Gives the dialog a transparent window background so only the inflated layout's own
        // background shows, spanning the full screen width with height fitted to the content.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        }
        val layoutParams: WindowManager.LayoutParams? = dialog?.window?.attributes

        //弹层外部灰色区域
         layoutParams?.dimAmount = 0.0f
        // `FLAG_DIM_BEHIND` is switched on, but with `dimAmount` set to 0 the area behind the
        // dialog is not visibly darkened.
        if (layoutParams != null) {
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        dialog?.window?.attributes = layoutParams

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置点击外部关闭弹框为不可取消
        isCancelable = false;
        // All lookups go through `rootView`, which `onCreateView` assigned, so that call must come
        // first.
        duckView = rootView.findViewById(R.id.img_duck)
        tvTitleTip = rootView.findViewById(R.id.tv_titleTip);
        tvAgree = rootView.findViewById(R.id.tv_agree);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvTitle = rootView.findViewById(R.id.tv_tips);
        tvTitle.setText(  "欢迎来到" + resources.getString(R.string.app_name));
        // Every literal occurrence of "app_name" in the layout's tip text is replaced with the
        // `app_name` string resource.
        var text = tvTitleTip.getText().toString();
// 使用正则表达式查找所有匹配的多个文字
        var pattern =   Pattern.compile("app_name");
        val matcher = pattern.matcher(text);
        text=   matcher.replaceAll(requireContext().resources.getString(R.string.app_name));
        tvTitleTip.setText(text);

        // 将ImageView作为目标
        Glide.with(requireContext()).load(R.drawable.ic_duck_welcome).into(duckView);
         // The agree callback and the dismissal run 500 ms after the tap. The button is disabled
         // at once, so a second tap in that window schedules no second agree() call.
         tvAgree.setOnClickListener {
             tvAgree.isEnabled = false
             Handler().postDelayed({
                 // The `!!` means a missing listener throws on the delayed handler run, not at the
                 // tap itself.
                 agreeListener!!.agree()
                 dismiss()
             }, 500)
        }
        tvCancel.setOnClickListener {

            // Unlike agree, cancel reports and dismisses immediately, with no delay and no
            // disabling of the button.
            agreeListener!!.disAgree()
            dismiss()
        }

        // Must run after the tip text was rewritten above, because it builds its spans from the
        // text the view currently holds.
        linkAgreements(tvTitleTip)
    }


    /**
     * Scans the view's text for each 《用户协议》 and 《隐私政策》 and marks each match as a colored
     * `ClickableSpan`. The user agreement opens page 0 and the privacy policy opens page 1. If
     * neither title occurs, the text is left as plain text and no movement method is installed.
     */
    fun linkAgreements(textView: TextView) {
        val text: String = textView.getText().toString()
        val spannableString: SpannableString = SpannableString(text);

        val patternUserAgreement: Pattern = Pattern.compile("《用户协议》");
        val matcherUserAgreement = patternUserAgreement.matcher(text);
        // Spans are set on the shared `spannableString`, so links from the first loop are still
        // present when the second loop sets the text again.
        while (matcherUserAgreement.find()) {
            spannableString.setSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {

                    WebViewActivity.goWebView(requireContext(),0)
                }
            }, matcherUserAgreement.start(), matcherUserAgreement.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#8C9EFF")),
                matcherUserAgreement.start(),
                matcherUserAgreement.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            textView.setText(spannableString);
            // `LinkMovementMethod` is what routes taps inside the text to the `ClickableSpan`s;
            // without it the spans are colored but inert.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        val patternPrivacy: Pattern = Pattern.compile("《隐私政策》");
        val matcherPrivacy = patternPrivacy.matcher(text);
        while (matcherPrivacy.find()) {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {

                    WebViewActivity.goWebView(requireContext(),1)
                }
            }, matcherPrivacy.start(), matcherPrivacy.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#8C9EFF")),
                matcherPrivacy.start(),
                matcherPrivacy.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
