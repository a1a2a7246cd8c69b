/*
 * Robolectric tests of WrongQuestionFragment's picture list: they write small files into the app's
 * folders with chosen modified times, host the fragment, drive its views by clicks, and then check
 * file existence, group counts, visibility and started intents. open() seeds the files and
 * attaches the fragment, firstPicture() reaches into the nested lists for one thumbnail, and
 * selectFirst() builds on both to put exactly one file in the selection. The selection lives in
 * WrongQuestionFragment.selectedFiles, which is reached through the class rather than an instance,
 * so clear() empties it after every test.
 */
package com.mibetra.bang.wrongbook

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.mibetra.bang.Constants
import com.mibetra.bang.R
import com.mibetra.bang.idle
import com.mibetra.bang.ui.RestorePageHistoryActivity
import com.mibetra.bang.ui.picture.PicturePreviewActivity
import com.mibetra.bang.ui.wrongQuestion.WrongQuestionFragment
import com.mibetra.bang.utils.PathUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WrongQuestionTest {
    /**
     * One day in milliseconds (86,400,000). Subtracting 3 * day from now dates a file on an
     * earlier day than files stamped with the current time.
     */
    private val day = 24 * 3600 * 1000L

    /**
     * Writes a two-byte file at the path PathUtils builds for "dir/name" and sets its modified
     * time. It returns the File so a test can later check whether it still exists.
     */
    private fun keep(dir: String, name: String, time: Long) =
        File(PathUtils.getFilePath(RuntimeEnvironment.getApplication(), "$dir/$name")).apply { writeBytes(byteArrayOf(1, 2)); setLastModified(time) }

    /**
     * Returns the host activity, the attached fragment and the three seeded files in the order a,
     * b, c.
     */
    private fun open(): Triple<Activity, WrongQuestionFragment, List<File>> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val now = System.currentTimeMillis()
        // a and b are stamped now and c three days earlier, so the fragment should show two day
        // groups.
        val files = listOf(keep("wrong", "a.jpg", now), keep("wrong", "b.jpg", now),
            keep("wrong", "c.jpg", now - 3 * day))
        val fragment = WrongQuestionFragment()
        // commitNow runs the transaction at once, so the fragment's binding exists when open()
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return Triple(activity, fragment, files)
    }

    private fun firstPicture(f: WrongQuestionFragment): View {
        idle()
        // Each child of pictureGroup is one group row, and its own rv_picture RecyclerView holds
        // that group's thumbnails.
        val group = f.binding.pictureGroup.getChildAt(0)
        return group.findViewById<RecyclerView>(R.id.rv_picture).getChildAt(0)
    }

    private fun selectFirst(f: WrongQuestionFragment): File {
        // Tapping option first puts the list into selection mode, so the following tap selects the
        // picture instead of opening the preview as in tapOpensPreview.
        f.binding.option.performClick()
        firstPicture(f).performClick()
        assertEquals(View.VISIBLE, f.binding.optionBar.visibility)
        // single() fails the test unless exactly one file was selected.
        return WrongQuestionFragment.selectedFiles.single()
    }

    @After
    fun clear() = WrongQuestionFragment.selectedFiles.clear()

    @Test
    fun twoDaysShowAsTwoGroups() {
        val (_, f, _) = open()
        // Three files over two days give two groups, because itemCount counts groups and not
        // pictures.
        assertEquals(2, f.binding.pictureGroup.adapter!!.itemCount)
        assertEquals(View.GONE, f.binding.tvEmpty.visibility)
    }

    @Test
    fun deleteRemovesSelectedAfterConfirm() {
        val (_, f, files) = open()
        val chosen = selectFirst(f)
        f.binding.delete.performClick()
        // The first click only raises a confirmation dialog, so the file must still be there until
        // tv_confirm is tapped.
        assertTrue(chosen.exists())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertFalse(chosen.exists())
        // Of the three seeded files, the one deleted is gone and the other two remain.
        assertEquals(2, files.count { it.exists() })
        assertEquals(View.GONE, f.binding.optionBar.visibility)
    }

    @Test
    fun saveCopiesToGallery() {
        val (_, f, _) = open()
        val chosen = selectFirst(f)
        f.binding.save.performClick()
        // Save should leave a copy at the gallery path for the same file name, keep the original
        // and empty the selection.
        val copy = File(Constants.getPath("", chosen.name))
        assertTrue(copy.exists())
        assertTrue(chosen.exists())
        assertTrue(WrongQuestionFragment.selectedFiles.isEmpty())
    }

    @Test
    fun tapOpensPreview() {
        val (activity, f, files) = open()
        firstPicture(f).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PicturePreviewActivity::class.java.name, intent.component!!.className)
        assertTrue(files.any { it.path == intent.getStringExtra("path") })
        // Builds the preview from the very intent the fragment sent and taps back. The test
        // asserts nothing after this click.
        Robolectric.buildActivity(PicturePreviewActivity::class.java, intent).setup().get()
            .findViewById<View>(R.id.iv_back).performClick()
    }

    @Test
    fun restoreHistoryListsRestorePages() {
        keep("restore_page", "p.jpg", System.currentTimeMillis())
        // p is stamped today and q three days earlier, so the restore pages form the two groups
        // asserted below.
        keep("restore_page", "q.jpg", System.currentTimeMillis() - 3 * day)
        keep("wrong", "w.jpg", System.currentTimeMillis())
        val activity = Robolectric.buildActivity(RestorePageHistoryActivity::class.java).setup().get()
        idle()
        // last() takes the most recently added WrongQuestionFragment among the activity's
        // fragments.
        val f = activity.supportFragmentManager.fragments.filterIsInstance<WrongQuestionFragment>().last()
        assertEquals(View.VISIBLE, f.binding.topBarPage.visibility)
        assertEquals(2, f.binding.pictureGroup.adapter!!.itemCount)
    }
}
