/*
 * Previews a captured photo and, on confirm, sends it Base64-encoded to one of four server
 * endpoints chosen by functionId, then opens CorrectActivity with the result. initView reads the
 * launch extras, loads the preview, and wires the retake button (confirm dialog, delete file,
 * finish) and the confirm button (show mask, dispatch). Every request callback dismisses the mask
 * dialog first; errors show a toast, and the restore-page and Chinese errors also finish.
 * Restore-page and Chinese results open CorrectActivity through launcherCorrectActivity, which
 * closes this screen when it returns result code 200. The back key is swallowed, and the photo
 * file is deleted when the screen finishes.
 */
package com.mibetra.bang.ui.camera

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonParser
import com.svkj.basemvvm.R
import com.mibetra.bang.MyApplication
import com.mibetra.bang.adUtils.ADPlayerUtils
import com.mibetra.bang.bean.CorrectChineseResult
import com.mibetra.bang.bean.CorrectEnglish
import com.mibetra.bang.bean.CorrectMath
import com.mibetra.bang.databinding.ActivityRecordAfterBinding
import com.mibetra.bang.dialog.TipDialog
import com.mibetra.bang.dialog.VipDialog
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.ui.correct.CorrectActivity
import com.mibetra.bang.utils.FunctionUtils
import com.mibetra.bang.utils.MaskUtil
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.utils.ToastUtil
import com.mibetra.bang.utils.Utils

import java.io.File

class RecordAfterActivity : AppCompatActivity() {
    lateinit var binding: ActivityRecordAfterBinding

    /**
     * Local photo file path; when it is null the preview is loaded from uri instead.
     */
    var path: String? = null
    var vipDialog: VipDialog? = null

    var lastOperation = "保存"

    /**
     * Defaults to math correction; replaced by the launch extra, where Bundle.getInt yields 0 if
     * the key is absent.
     */
    var functionId = FunctionUtils.ORIALCALCULATECORRECT
    var watermarkId = 0
    private var uri: Uri? = null
    /**
     * Read in onResume: when true, one interstitial ad is shown and the flag is reset to false.
     */
    var hasClickShare = false
    val context = this@RecordAfterActivity
    /**
     * Created at field initialization with this activity and reused for the retake confirmation.
     */
    private val tipDialog = TipDialog(this@RecordAfterActivity)
    private val handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActivityBarStyle(this)
        binding = ActivityRecordAfterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    /**
     * Once posted, it reposts itself every 500 ms without doing other work, until onDestroy
     * removes it.
     */
    private val runnable: Runnable =
        object : Runnable {
            override fun run() {
                handler.postDelayed(this, 500) //每隔500ms循环执行run方法
            }
        }

    fun initView() {
        val requestOptions = RequestOptions()
            .placeholder(R.color.load_img_bg)
            .error(R.color.load_img_bg)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // Without extras no preview is loaded and every field keeps its default.
        if (intent.extras != null) {
            path = intent.extras!!.getString("path")
            functionId = intent.extras!!.getInt(FunctionUtils.PARAMSNAME)
            watermarkId = intent.extras!!.getInt("watermark_id")
            uri = intent.getParcelableExtra("uri")
            if (path == null) {
                Glide.with(this)
                    .asBitmap()
                    .load(uri)
                    .apply(requestOptions)
                    .into(binding.imgPreview)
            } else {
                Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .apply(requestOptions)
                    .into(binding.imgPreview)
            }
        }
        // Retake asks for confirmation first; on confirm the photo file is deleted and this screen
        // closes.
        binding.tvRepeat.setOnClickListener {
            tipDialog.show("重拍会丢失刚才录制的照片，确认重拍吗？", object : TipDialog.OnEventListener() {
                override fun onConfirm() {
                    path?.let { File(it).delete() }
                    finish()
                }
            })
        }

        // The mask is shown before the request and dismissed in its callback; a functionId
        // matching none of the four branches sends no request.
        binding.imgConfirm.setOnClickListener {
            MaskUtil.showMaskDialog("正在处理中请稍后", context)
            if (functionId == FunctionUtils.ORIALCALCULATECORRECT) {
                getCorrectMath(File(path!!))
            } else if (functionId == FunctionUtils.PARPER_RESTORE) {
                getRestorePage(File(path!!))
            } else if (functionId == FunctionUtils.CHINESECORRECT) {
                getCorrectChineseResult(File(path!!))
            } else if (functionId == FunctionUtils.ENGLISHCORRECT) {
                getCorrectEnglish(File(path!!))
            }
        }
    }


    override fun onDestroy() {
        // Only when leaving for good: a screen re-created after a configuration change still needs it.
        if (isFinishing) path?.let { File(it).delete() }
        super.onDestroy()
        // Stops the self-reposting runnable so it does not keep running after the screen is gone.
        handler.removeCallbacks(runnable)
    }

    /**
     * Back is consumed with a toast so the user must confirm or retake; all other keys keep
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.showToast(this, "请先完成操作！")
            true
        } else super.onKeyDown(keyCode, event)
    }

    private fun getCorrectMath(file: File) {
        // The whole file is read into memory and encoded without line breaks, e.g. 3 bytes become
        // 4 characters.
        val encode = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        ServerApi.getCorrectMath(encode, SharePreferenceUtils.getUserId(context), object :
            OnResponseListener {
            override fun onError(code: String?, message: String?, data: String?) {
                MaskUtil.dismissMaskDialog()
                // Code 4002 gets a fixed hint; otherwise the server message is used, or a generic
                // retry text when it is null.
                val msg = if (code == "4002") {
                    "输入的图片为非速算图片，请核实图片中存在手写数学公式，且背景没有太多干扰。"
                } else if (message == null) {
                    "识别错误，请重试"
                } else {
                    message
                }
                ToastUtil.showToast(context, msg)
            }

            override fun onSuccess(o: Any) {
                MaskUtil.dismissMaskDialog()
                // Math results go through CorrectActivity.launcher rather than
                // launcherCorrectActivity, so this screen stays open behind it.
                o as CorrectMath
                CorrectActivity.launcher(
                    this@RecordAfterActivity,
                    file.path, functionId, o,
                )
            }

        })
    }

    private fun getCorrectEnglish(file: File) {
        val encode = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        ServerApi.getCorrectEnglish(encode, SharePreferenceUtils.getUserId(context), object :
            OnResponseListener {
            override fun onError(code: String?, message: String?, data: String?) {
                MaskUtil.dismissMaskDialog()
                // Uses the same error mapping and the same 4002 text as the math request.
                val msg = if (code == "4002") {
                    "输入的图片为非速算图片，请核实图片中存在手写数学公式，且背景没有太多干扰。"
                } else if (message == null) {
                    "识别错误，请重试"
                } else {
                    message
                }
                ToastUtil.showToast(context, msg)
            }

            override fun onSuccess(o: Any) {
                MaskUtil.dismissMaskDialog()
                CorrectActivity.launcher(
                    this@RecordAfterActivity,
                    file.path, functionId, null,
                    o as CorrectEnglish,
                )
            }

        })
    }

    /**
     * Registered as a field initializer, as the Activity Result API requires before the activity
     * is started; only result code 200 finishes this screen.
     */
    private val launcherCorrectActivity =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == 200) {
                finish()
            }
        }

    /**
     * 去手写
     */
    private fun getRestorePage(file: File) {
        val encode = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        ServerApi.getRestorePage(encode, SharePreferenceUtils.getUserId(context), object :
            OnResponseListener {
            // Unlike the math and English requests, a failure here also closes the screen, showing
            // an empty toast when message is null.
            override fun onError(code: String, message: String?, data: String?) {
                MaskUtil.dismissMaskDialog()
                ToastUtil.showToast(context, message ?: "")
                finish()
            }

            override fun onSuccess(o: Any) {
                MaskUtil.dismissMaskDialog()
                o as String
                Log.d("dbg", "onSuccess: $o")
                // The success payload is a JSON string; only its eraseEnhanceImg field is used.
                val jsonElement = JsonParser().parse(o)
                val fixedImg = jsonElement.asJsonObject["eraseEnhanceImg"].asString
                if (fixedImg == null || fixedImg.isBlank()) {
                    ToastUtil.showToast(this@RecordAfterActivity, "照片不合法，请重新拍照")
                    finish()
                    return
                }

                // The processed image travels through MyApplication.filePath, not an extra, so the
                // intent carries only functionId.
                MyApplication.filePath = fixedImg
                val intent = Intent(this@RecordAfterActivity, CorrectActivity::class.java)
                intent.putExtra(FunctionUtils.PARAMSNAME, functionId)
                launcherCorrectActivity.launch(intent)
            }

        })
    }

    /**
     * 语文
     */
    private fun getCorrectChineseResult(file: File) {
        val encode = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        ServerApi.getCorrectChineseResult(encode, SharePreferenceUtils.getUserId(context), object :
            OnResponseListener {
            // Every error, whatever its code, is shown as an invalid photo and closes the screen.
            override fun onError(code: String, message: String, data: String) {
                MaskUtil.dismissMaskDialog()
                ToastUtil.showToast(this@RecordAfterActivity, "照片不合法，请重新拍照")
                finish()
            }

            override fun onSuccess(o: Any) {
                MaskUtil.dismissMaskDialog()
                // Any payload that is not a CorrectChineseResult is treated as an invalid photo.
                if (o is CorrectChineseResult) {
                    Log.d("dbg", "onSuccess: $o")
                    val intent = Intent(this@RecordAfterActivity, CorrectActivity::class.java)
                    intent.putExtra("filePath", file.path)
                    intent.putExtra(FunctionUtils.PARAMSNAME, functionId)
                    intent.putExtra("correctChineseResult", o)
                    launcherCorrectActivity.launch(intent)
                } else {
                    ToastUtil.showToast(this@RecordAfterActivity, "照片不合法，请重新拍照")
                    finish()
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
        if (hasClickShare) {
            Log.d("dbg", "onResume:after ")
            // Shown at most once per true value of hasClickShare, because the flag is cleared
            // right after.
            ADPlayerUtils(this@RecordAfterActivity).showInnerFullAd(5, "拍照返回插屏", null)
            hasClickShare = false
        }
    }

    companion object {
        /**
         * Puts only path and functionId, so uri reads as null and watermark_id as 0 in the started
         * screen.
         */
        fun launcher(context: Context, path: String?, functionId: Int = FunctionUtils.ORIALCALCULATECORRECT) {
            context.startActivity(
                Intent(context, RecordAfterActivity::class.java)
                    .putExtra("path", path)
                    .putExtra(FunctionUtils.PARAMSNAME, functionId)
            )
        }
    }
}
