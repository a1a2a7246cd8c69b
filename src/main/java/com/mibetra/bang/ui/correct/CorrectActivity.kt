/*
 * Picks one of four layouts by the function id extra, which defaults to ORIALCALCULATECORRECT, and
 * fills it from a Serializable answer passed in the intent. For PARPER_RESTORE the image comes
 * from the Base64 text in MyApplication.filePath; for every other function it comes from the file
 * named by the "filePath" extra. Math and Chinese answers are drawn as boxes on a copy of the
 * photo, and English answers list each sentence with its feedback.
 */
package com.mibetra.bang.ui.correct

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.mibetra.bang.MyApplication
import com.mibetra.bang.bean.CorrectChineseResult
import com.mibetra.bang.bean.CorrectEnglish
import com.mibetra.bang.bean.CorrectMath
import com.mibetra.bang.databinding.ActivityCorrectBinding
import com.mibetra.bang.databinding.FragmentCorrectChineseResultBinding
import com.mibetra.bang.databinding.FragmentCorrectEnglishBinding
import com.mibetra.bang.databinding.FragmentCorrectMathBinding
import com.mibetra.bang.databinding.FragmentPageRestoreBinding
import com.mibetra.bang.databinding.ItemEnglishSentFeedbackBinding
import com.mibetra.bang.dialog.SaveSuccessDialog
import com.mibetra.bang.utils.FunctionUtils
import com.mibetra.bang.utils.PathUtils
import java.io.File

// Result screen: the photo (or restored page) with the server's answer; save keeps the image and returns 200.
class CorrectActivity : AppCompatActivity() {
    lateinit var binding: ActivityCorrectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCorrectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val functionId = intent.getIntExtra(FunctionUtils.PARAMSNAME, FunctionUtils.ORIALCALCULATECORRECT)
        val restore = functionId == FunctionUtils.PARPER_RESTORE
        // Restore reads the page from the Base64 string in MyApplication.filePath, not from a
        // file, so that field must hold the page before this screen starts. Every other function
        // needs the "filePath" extra, or the !! throws.
        val bytes = if (restore) Base64.decode(MyApplication.filePath, Base64.DEFAULT)
        else File(intent.getStringExtra("filePath")!!).readBytes()
        val photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        binding.tvTitle.text = FunctionUtils.getFunctionName(functionId)
        binding.ivBack.setOnClickListener { finish() }
        val box = binding.flContent
        when (functionId) {
            FunctionUtils.ORIALCALCULATECORRECT -> {
                val items = (intent.getSerializableExtra("correctMath") as CorrectMath).items.orEmpty()
                val b = FragmentCorrectMathBinding.inflate(layoutInflater, box, true)
                // Each box is drawn in the photo's own pixel coordinates, green when isRight is
                // true and red otherwise.
                b.ivPhoto.setImageBitmap(mark(photo, items.map { Rect(it.left, it.top, it.right, it.bottom) to it.isRight }))
                val right = items.count { it.isRight }
                // For example, 10 items with 7 marked right show 共10题，对7题，错3题.
                b.tvResult.text = "共${items.size}题，对${right}题，错${items.size - right}题"
            }
            FunctionUtils.CHINESECORRECT -> {
                val words = (intent.getSerializableExtra("correctChineseResult") as CorrectChineseResult).items.orEmpty()
                val b = FragmentCorrectChineseResultBinding.inflate(layoutInflater, box, true)
                // Every wrong word is paired with false, so mark always draws it as a red box.
                b.ivPhoto.setImageBitmap(mark(photo, words.map { Rect(it.left, it.top, it.right, it.bottom) to false }))
                // Words are joined with "、"; a null or empty list shows the no-error text instead.
                b.tvResult.text = if (words.isEmpty()) "未发现错字" else "错字：" + words.joinToString("、") { it.word }
            }
            FunctionUtils.ENGLISHCORRECT -> {
                val english = intent.getSerializableExtra("correctEnglish") as CorrectEnglish
                val b = FragmentCorrectEnglishBinding.inflate(layoutInflater, box, true)
                b.ivPhoto.setImageBitmap(photo)
                val list = english.items.orEmpty()
                b.tvScore.text = if (list.isEmpty()) "未发现需要修改的句子" else "需要修改的句子：${list.size}"
                // One feedback row is inflated and attached to llFeedback for each sentence, in
                // the answer's order.
                list.forEach {
                    val item = ItemEnglishSentFeedbackBinding.inflate(layoutInflater, b.llFeedback, true)
                    item.tvSent.text = it.sent
                    item.tvFeedback.text = it.feedback
                }
            }
            else -> FragmentPageRestoreBinding.inflate(layoutInflater, box, true).ivPhoto.setImageBitmap(photo)
        }
        binding.tvSave.setOnClickListener {
            // Restore images go to restore_page and everything else goes to the PathUtils.Wrong
            // folder. The file is named by the current time in milliseconds.
            val dir = if (restore) "restore_page" else PathUtils.Wrong
            // The original bytes are written, not the marked bitmap, so the saved copy has no
            // boxes on it.
            File(PathUtils.getFilePath(this, "$dir${File.separatorChar}${System.currentTimeMillis()}.jpg")).writeBytes(bytes)
            SaveSuccessDialog(if (restore) "已保存到文档还原记录" else "已保存到错题本") {
                // Result 200 tells the callback registered in launcher to finish the calling
                // activity as well.
                setResult(200)
                finish()
            }.show(supportFragmentManager, "save")
        }
    }

    /**
     * Draws 6-pixel outlined rectangles on a mutable ARGB_8888 copy and leaves the decoded photo
     * itself unchanged.
     */
    private fun mark(photo: Bitmap, marks: List<Pair<Rect, Boolean>>): Bitmap {
        val out = photo.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        val paint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 6f }
        marks.forEach {
            paint.color = if (it.second) Color.GREEN else Color.RED
            canvas.drawRect(it.first, paint)
        }
        return out
    }

    companion object {
        /** Starts the result screen for a marking answer; its result 200 also closes the caller. */
        fun launcher(activity: ComponentActivity, path: String, functionId: Int, math: CorrectMath?, english: CorrectEnglish? = null) {
            val intent = Intent(activity, CorrectActivity::class.java).putExtra("filePath", path)
                .putExtra(FunctionUtils.PARAMSNAME, functionId).putExtra("correctMath", math).putExtra("correctEnglish", english)
            lateinit var launcher: ActivityResultLauncher<Intent>
            // The launcher is registered straight on the registry under the fixed key "correct"
            // and unregisters itself on its first result, so it can be set up at any time, not
            // only in onCreate. The lateinit lets the callback reach its own launcher.
            launcher = activity.activityResultRegistry.register("correct", ActivityResultContracts.StartActivityForResult()) {
                launcher.unregister()
                if (it.resultCode == 200) activity.finish()
            }
            launcher.launch(intent)
        }
    }
}
