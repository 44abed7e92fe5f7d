/*
 * Robolectric tests of the junk-clean flow, which write zero-filled files of fixed sizes on the
 * emulated external storage and then click the main screen's junk button. MainActivity asks for
 * storage permission, scans, and starts a CleanActivity; each test captures that started intent
 * and builds the CleanActivity from it by hand. The first test follows the whole path through
 * permission, selection and cleaning. The others grant permission up front, and two replace
 * storage access with UnreadableStorageShadow to cover an empty scan and a failed scan.
 */
package org.obtedex.prod.vivid.presentation.clean

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.UnreadableStorageShadow
import org.obtedex.prod.vivid.app
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.idle
import org.obtedex.prod.vivid.presentation.clean.type.CleanType
import org.obtedex.prod.vivid.presentation.main.MainActivity
import org.obtedex.prod.vivid.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class JunkCleanTest {

    /**
     * Makes the parent folders first, then writes megabytes × 1024 × 1024 zero bytes, so 3 gives a
     * file of 3145728 bytes.
     */
    private fun file(path: String, megabytes: Int) = File(Environment.getExternalStorageDirectory(), path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(megabytes * 1024 * 1024))
    }

    /**
     * Four files of 3 + 2 + 1 + 1 = 7 MB plus one empty folder; the last path parts of these five
     * entries are the names in found.
     */
    private fun junkFiles() {
        file("Download/old.apk", 3)
        file("app.log", 2)
        file("cache/x_tmp", 1)
        file("web/ads/banner.js", 1)
        File(Environment.getExternalStorageDirectory(), "empty").mkdirs()
    }

    /**
     * Reads each row's shown name in adapter order; the !! fails if a row has no bound view
     * holder.
     */
    private fun Activity.names(): List<String> {
        val list = findViewById<RecyclerView>(R.id.junk_list)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txt_content).text.toString()
        }
    }

    private val found = setOf("old.apk", "app.log", "x_tmp", "banner.js", "empty")

    @Test
    fun grantingStoragePermissionScansSelectsAndCleans() {
        junkFiles()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TextView>(R.id.btn_clean_junk).performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))

        // a refusal opens nothing
        shadowOf(main).clearNextStartedActivities()
        // Builds one denial per requested permission, so the result array matches the request in
        // length.
        val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        assertNull(shadowOf(main).nextStartedActivity)

        // Grants the permissions in the shadowed application as well as reporting them in the
        // callback below.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // IntArray(n) is all zeros, which equals PERMISSION_GRANTED, so every permission is
        // reported granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(denied.size))
        val clean = Robolectric.buildActivity(CleanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // the scan step scans and leads to the selection
        waitUntil { clean.findViewById<RecyclerView>(R.id.junk_list) != null }
        val names = clean.names()
        assertEquals(found, names.toSet())
        // 3 + 2 + 1 + 1 = 7 from the four files; the empty folder adds nothing.
        assertEquals("7 mb", clean.findViewById<TextView>(R.id.txt_value).text.toString())

        // unchecking the apk lowers the total
        clean.findViewById<RecyclerView>(R.id.junk_list).findViewHolderForAdapterPosition(names.indexOf("old.apk"))!!.itemView
            .findViewById<CheckBox>(R.id.item_checkbox).performClick()
        // 7 − 3 for the unchecked apk leaves 4.
        assertEquals("4 mb", clean.findViewById<TextView>(R.id.txt_value).text.toString())

        clean.findViewById<TextView>(R.id.btn_clean).performClick()
        idle()
        // Advances the main looper clock ten seconds so that delayed posts from the clean step
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // The value still shows the size of the cleaned selection, 4 MB.
        assertEquals("4 mb", clean.findViewById<TextView>(R.id.txt_value).text.toString())
        assertEquals("JUNK FILES CLEANED", clean.findViewById<TextView>(R.id.txt_title).text.toString())
        // The clean time stored for Junk must fall within the last minute.
        assertTrue(System.currentTimeMillis() - AppSettings.getCleanTime(CleanType.Junk) < 60_000L)
    }

    @Test
    fun junkButtonWithPermissionScansFirstAndOpensTheSelection() {
        junkFiles()
        val scanned = awaitStarted(startScan())
        val clean = Robolectric.buildActivity(CleanActivity::class.java, scanned).setup().get()
        idle()
        assertEquals(found, clean.names().toSet())
    }

    /**
     * Returns right after the click, without waiting for the scan.
     */
    private fun startScan(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TextView>(R.id.btn_clean_junk).performClick()
        return main
    }

    /** The activity that the main screen starts once its scan ends. */
    private fun awaitStarted(main: MainActivity): Intent {
        // nextStartedActivity removes the intent it returns, so the first non-null value is kept
        // here rather than read a second time.
        var started: Intent? = null
        waitUntil {
            started = shadowOf(main).nextStartedActivity
            started != null
        }
        return started!!
    }

    @Test
    @Config(shadows = [UnreadableStorageShadow::class])
    fun unreadableStorageScansToAnEmptySelection() {
        val scanned = awaitStarted(startScan())
        // An unreadable storage still yields a "clean.data" extra, only an empty one.
        assertTrue(scanned.getParcelableArrayListExtra<CleanNodeInfo>("clean.data")!!.isEmpty())
    }

    @Test
    @Config(shadows = [UnreadableStorageShadow::class])
    fun failedScanGivesTheButtonsBack() {
        // The shadow reads this static refusal; the finally clears it so that later tests run
        // without it.
        UnreadableStorageShadow.refusal = SecurityException("storage refused")
        try {
            val main = startScan()
            val junk = main.findViewById<TextView>(R.id.btn_clean_junk)
            // Read before waiting, while the failing scan is still pending.
            assertEquals("Scanning", junk.text.toString())
            waitUntil { junk.text.toString() == main.getString(R.string.btn_clean_junk) }
            assertFalse(main.junkAnimation.isRunning)
            // After the failure another action works again: the RAM image starts an activity with
            // clean.type Ram.
            main.findViewById<android.view.View>(R.id.ram_image).performClick()
            assertEquals(CleanType.Ram, shadowOf(main).nextStartedActivity.getSerializableExtra("clean.type"))
        } finally {
            UnreadableStorageShadow.refusal = null
        }
    }
}
