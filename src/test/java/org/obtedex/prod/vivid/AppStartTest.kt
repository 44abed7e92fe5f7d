package org.obtedex.prod.vivid

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.obtedex.prod.vivid.presentation.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

/**
 * The start: the stand-in servers come up, Robolectric creates VividApp from the manifest, the
 * device gets its storage and memory figures, MainActivity is launched as the launcher would, and
 * the main screen is printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : WithServers() {

    @Test
    fun startsAndShowsMainScreen() {
        val gb = 1024 * 1024 * 1024L / ShadowStatFs.BLOCK_SIZE
        ShadowStatFs.registerStats(Environment.getRootDirectory(), (16 * gb).toInt(), (8 * gb).toInt(), (8 * gb).toInt())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (16 * gb).toInt(), (12 * gb).toInt(), (12 * gb).toInt())
        val memory = ActivityManager.MemoryInfo().apply {
            totalMem = 4 * 1024 * 1024 * 1024L
            availMem = 1536 * 1024 * 1024L
        }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memory)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()

        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        println("Storage: ${text(R.id.txt_storage_used)} (${text(R.id.main_used_storage_percent)})")
        println("RAM: ${text(R.id.txt_ram_used)}")
        listOf(R.id.btn_clean_junk, R.id.btn_text_ram, R.id.btn_text_cache, R.id.btn_text_battery)
            .forEach { println("[${text(it)}]") }

        assertEquals("12.0 GB  / 32.0 GB", text(R.id.txt_storage_used))
        assertEquals("37 %", text(R.id.main_used_storage_percent))
        assertEquals("2.5 GB  / 4.0 GB", text(R.id.txt_ram_used))
        assertEquals("CLEAN JUNK", text(R.id.btn_clean_junk))
        assertTrue(activity.findViewById<ViewGroup>(R.id.main_ad_container).getChildAt(0) is com.google.android.gms.ads.AdView)
        // the metrics start sent its first-start event
        waitUntil { servers.events.any { it.contains("type=FirstStartEvent") } }
    }
}
