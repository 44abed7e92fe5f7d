package org.obtedex.prod.vivid

import android.os.Looper
import android.widget.TextView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.obtedex.prod.vivid.presentation.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServers

/**
 * The start: the stand-in servers come up, Robolectric creates VividApp from the manifest and
 * launches MainActivity as the launcher would, and the main screen is printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        private lateinit var servers: StandInServers

        @BeforeClass @JvmStatic
        fun startServers() {
            servers = StandInServers.forApp().start()
        }

        @AfterClass @JvmStatic
        fun stopServers() = servers.stop()
    }

    @Test
    fun startsAndShowsMainScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        println("Storage: ${text(R.id.txt_storage_used)} (${text(R.id.main_used_storage_percent)})")
        println("RAM: ${text(R.id.txt_ram_used)}")
        listOf(R.id.btn_clean_junk, R.id.btn_text_ram, R.id.btn_text_cache, R.id.btn_text_battery)
            .forEach { println("[${text(it)}]") }

        assertEquals("CLEAN JUNK", text(R.id.btn_clean_junk))
    }
}
