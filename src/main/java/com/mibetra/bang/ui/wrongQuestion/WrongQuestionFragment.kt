/*
 * Shows the files of one folder grouped by the day each was last modified, with a feed ad and an
 * animated empty state when there are none. Each resume runs initView, which loads the groups
 * through getPictures, builds a fresh adapter and wires the buttons. Edit mode routes taps into
 * the shared selectedFiles list. The delete and save bar is visible only while that list holds
 * files. Delete and save act on the selection, then clear it and reload the groups from disk. The
 * folder is restore_page when isRestorePageHistory is set, otherwise the Wrong folder.
 */
package com.mibetra.bang.ui.wrongQuestion

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hhjz.adlib.adUtils.interceptors.ADSDKListener
import com.mibetra.bang.Constants
import com.mibetra.bang.R
import com.mibetra.bang.adUtils.FeedAdUtils
import com.mibetra.bang.databinding.FragmentWrongQuestionBinding
import com.mibetra.bang.dialog.TipStyleTwoDialog
import com.mibetra.bang.ui.picture.PictureGroupAdapter
import com.mibetra.bang.ui.picture.PicturePreviewActivity
import com.mibetra.bang.utils.PathUtils
import com.mibetra.bang.utils.ToastUtil
import com.mibetra.bang.utils.Utils
import com.mibetra.bang.utils.removeAllItemDecorations
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 错题功能
 */
class WrongQuestionFragment(isRestorePageHistory: Boolean = false) : Fragment() {
    init {
        // Kept in the arguments, so a fragment re-created after its activity keeps its mode.
        arguments = Bundle().apply { putBoolean("isRestorePageHistory", isRestorePageHistory) }
    }

    val isRestorePageHistory: Boolean get() = requireArguments().getBoolean("isRestorePageHistory")

    companion object {
        // Lives in the companion object, so it is shared by every instance and outlives the view.
        // It is emptied on leaving edit mode, after a delete and after a save, but not on entering
        // edit mode.
        val selectedFiles = mutableListOf<File>()
    }

    lateinit var binding: FragmentWrongQuestionBinding

    var isEditMode = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // Needs binding to be initialized, since a lateinit read before onCreateView throws.
            // Turning the mode off also drops the whole selection and hides the option bar. The
            // adapter is told about the mode in both directions.
            field = value
            if (value) {
                binding.option.setImageResource(R.drawable.ic_wrong_confirm)
            } else {
                binding.option.setImageResource(R.drawable.ic_wrong_edit)
                selectedFiles.clear()
                refreshOptionBar()
            }
            (binding.pictureGroup.adapter as? PictureGroupAdapter)?.switchEditMode(value)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWrongQuestionBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, returning from the preview screen requests the ad
        // again, replaces the adapter and re-reads the folder, so changes on disk show up.
        initView()
    }

    fun initView() {
        //信息流广告
        val ad = FeedAdUtils(
            requireActivity()
        )
        // All four callbacks are empty, so the page does nothing in response to ad success, error,
        // show or skip.
        ad.showAD(binding.frameLayout, 5, "错题页信息流", object : ADSDKListener {
            override fun success() {
            }

            override fun error(code: Int, message: String?) {
            }

            override fun show() {
            }

            override fun skip() {
            }
        })
        // INVISIBLE keeps the normal top bar's space in the layout, while the page top bar is
        // removed entirely with GONE.
        binding.topBar.visibility = if (isRestorePageHistory) View.INVISIBLE else View.VISIBLE
        binding.topBarPage.visibility =
            if (isRestorePageHistory) View.VISIBLE else View.GONE
        Log.d("isRestorePageHistory", "initView: $isRestorePageHistory")
        //图片
        class WrongDecoration : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Pads only the last row so the final item can scroll clear of the bottom. With
                // spanSize 1, totalSize is always 1; for 4 items only position 3 passes 3 <=
                // offset < 4 and gets dp_133. A detached view reports -1 and gets 0.
                val distance = resources.getDimensionPixelOffset(R.dimen.dp_133)
                val topDistance = resources.getDimensionPixelOffset(R.dimen.dp_0)
                val offset = parent.getChildAdapterPosition(view)

                outRect.top = topDistance
                val itemCount = parent.adapter?.itemCount ?: 0
                val spanSize = 1
                val totalSize = if (itemCount % spanSize != 0) {
                    itemCount % spanSize
                } else {
                    spanSize
                }

                if (itemCount - totalSize <= offset && offset < itemCount) {
                    outRect.bottom = distance
                } else {
                    outRect.bottom = 0
                }

            }

        }

        //错误文件夹地址,错题本页进入错误文件夹
        val path =
            PathUtils.getFilePath(
                requireContext(),
                "${PathUtils.Wrong}${File.separatorChar}"
            )
        //错误文件夹集合
        val dirFiles = File(path).listFiles()

        //相同日期为同一个key
        val keyValues = if (dirFiles != null) {
            val m = mutableMapOf<String, MutableList<File>>()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            dirFiles.forEach {
                val date = sdf.format(it.lastModified())
                var fileList = m[date]
                if (fileList == null) {
                    fileList = mutableListOf()
                    m[date] = fileList
                }
                fileList.add(it)
            }
            m
        } else {
            mutableMapOf()
        }
        //日期与此日期对应的文件集合
        val pictures = mutableListOf<Pair<String, MutableList<File>>>()
        keyValues.forEach {
            pictures.add(Pair(it.key, it.value))
        }
        val wrongDecoration = WrongDecoration()
        binding.pictureGroup.apply {
            // getPictures both supplies the groups and sets the empty-state and option-button
            // visibility as a side effect.
            adapter = PictureGroupAdapter(requireContext(), getPictures()).apply {
                this.setItemClickCallback {
                    if (this.isEditMode) {
                        // File equality compares paths, so tapping the same file again removes it
                        // rather than adding a duplicate.
                        if (selectedFiles.contains(it)) {
                            selectedFiles.remove(it)
                        } else {
                            selectedFiles.add(it)
                        }
                        refreshOptionBar()
                    } else {
                        // Outside edit mode a tap opens a full preview of that one file by its
                        // path.
                        PicturePreviewActivity.launcher(this.context, it.path)
                    }
                }
            }
            // Clearing first stops a new decoration being stacked on each resume, which would add
            // the bottom padding again each time.
            removeAllItemDecorations()
            addItemDecoration(wrongDecoration)
        }
        binding.option.setOnClickListener {
            // Both controls flip the same property, so the setter handles all icon, selection and
            // adapter changes.
            isEditMode = !isEditMode
        }

        binding.optionPaper.setOnClickListener {
            isEditMode = !isEditMode
        }

        binding.delete.setOnClickListener {
            TipStyleTwoDialog(requireActivity()).show("温馨提示", "你确定删除选中的文件吗？", object : TipStyleTwoDialog.OnEventListener {
                // Edit mode stays on after the delete, and only the selection is reset. Reloading
                // from disk is what drops the deleted files from the list.
                override fun onConfirm() {
                    //删除选中的文件
                    selectedFiles.forEach {
                        if (it.exists()) {
                            it.delete()
                        }
                    }
                    selectedFiles.clear()
                    refreshPictures()
                    refreshOptionBar()

                }
            })
        }

        binding.save.setOnClickListener {
            //保存选中的文件
            selectedFiles.forEach {
                // Each file is copied under its own name into the Constants path, overwriting any
                // file of that name there. The copy is then announced to the gallery. copyTo
                // throws if the source is gone, which ends the loop before the clear.
                val newPath = Constants.getPath("", it.name)
                it.copyTo(File(newPath), true)
                Utils.notifyMediaToGallery(requireContext(), File(newPath))
            }

            selectedFiles.clear()
            refreshPictures()
            refreshOptionBar()
            ToastUtil.showToast(context, "保存成功")

        }

    }

    /**
     * 刷新错题大图
     */
    fun refreshPictures() {
        (binding.pictureGroup.adapter as? PictureGroupAdapter)?.refreshPicture(getPictures())
    }

    /**
     * Ties the bar's visibility only to whether anything is selected, not to the mode.
     */
    fun refreshOptionBar() {
        binding.optionBar.visibility = if (selectedFiles.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Groups entries by their yyyy-MM-dd modification date, so two files changed on the same
     * calendar day share one key. Groups keep the order in which their first file appears from
     * listFiles. A missing or unreadable folder gives null, and the result is an empty list.
     */
    fun getPictures(): MutableList<Pair<String, MutableList<File>>> {
        //错误文件夹地址
        val path =  if(isRestorePageHistory) PathUtils.getFilePath(requireContext(), "restore_page${File.separatorChar}") else PathUtils.getFilePath(
            requireContext(),
            "${PathUtils.Wrong}${File.separatorChar}"
        )
        //错误文件夹集合
        var dirFiles = File(path).listFiles()
        //相同日期为同一个key
        var keyValues: MutableMap<String, MutableList<File>>?
        if (dirFiles != null) {
            keyValues = mutableMapOf()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            dirFiles.forEach {
                val date = sdf.format(it.lastModified())
                var fileList = keyValues!![date]
                if (fileList == null) {
                    fileList = mutableListOf()
                    keyValues!![date] = fileList
                }
                fileList.add(it)
            }
        } else {
            keyValues = null
        }
        //日期与此日期对应的文件集合
        val pictures = mutableListOf<Pair<String, MutableList<File>>>()
        keyValues?.forEach {
            pictures.add(Pair(it.key, it.value))
        }
        // When the list is empty, the ad frame, the GIF and the text appear, and the edit button
        // is hidden. Otherwise the reverse applies. The GIF is reloaded each time the empty state
        // is shown.
        binding.frameLayout.visibility = if (pictures.isEmpty()) View.VISIBLE else View.GONE
        binding.emptyView.visibility = if (pictures.isEmpty()) View.VISIBLE else View.GONE
        binding.tvEmpty.visibility = if (pictures.isEmpty()) View.VISIBLE else View.GONE
        binding.option.visibility = if (pictures.isNotEmpty()) View.VISIBLE else View.GONE
        if (binding.emptyView.visibility == View.VISIBLE) {
            Glide.with(this).asGif()
                .load(R.drawable.ic_empty).into(binding.emptyView)
        }
        return pictures
    }

}
