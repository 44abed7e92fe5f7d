package org.obtedex.prod.vivid.presentation.clean

import android.Manifest
import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.app
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.data.model.JunkType
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.idle
import org.obtedex.prod.vivid.presentation.clean.anim.main.DefaultAnimFragment
import org.obtedex.prod.vivid.presentation.clean.selection.main.CleanInfoAdapter
import org.obtedex.prod.vivid.presentation.clean.type.CleanType
import org.obtedex.prod.vivid.presentation.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class DefaultCleanTest {

    private fun install(packageName: String, flags: Int = 0, signature: String? = null) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            signatures = signature?.let { arrayOf(Signature(it)) }
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                this.flags = flags
                nonLocalizedLabel = packageName.substringAfterLast('.')
            }
        })
    }

    private fun installUserApps(count: Int) = (1..count).forEach { install("org.example.app$it") }

    private fun launch(type: CleanType): Activity {
        val activity = Robolectric.buildActivity(CleanActivity::class.java, CleanActivity.createIntent(app, type)).setup().get()
        idle()
        return activity
    }

    /**
     * Turns on the app's accessibility service as the system settings do: found by its intent
     * filter, stored by its component name.
     */
    private fun enableOwnAccessibilityService() {
        val service = app.packageManager.queryIntentServices(Intent(AccessibilityService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)
            .single().serviceInfo
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, service.permission)
        assertTrue(service.metaData.getInt(AccessibilityService.SERVICE_META_DATA) != 0)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(service.packageName, service.name).flattenToString())
    }

    private val activityManager get() = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.items() = findViewById<RecyclerView>(R.id.selection_list)

    @Test
    fun listsUserAppsAndCleansAfterPermissionSteps() {
        installUserApps(17)
        install("android", ApplicationInfo.FLAG_SYSTEM, "cafe")
        install("org.example.platform", signature = "cafe")
        install("org.example.system", ApplicationInfo.FLAG_SYSTEM)
        install("com.google.maps")
        install("com.facebook.katana")

        val clean = launch(CleanType.Ram)
        val list = clean.items()
        assertEquals(15, list.adapter!!.itemCount)
        val items = (list.adapter as CleanInfoAdapter).items
        assertTrue(items.all { it.subtitle.startsWith("org.example.app") })

        // unchecking an app takes its value off the selected total
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.app_checkbox).performClick()
        val selected = clean.text(R.id.txt_value)
        assertEquals("${items.drop(1).fold(0f) { sum, item -> sum + item.value }.toInt()} mb", selected)

        clean.findViewById<TextView>(R.id.btn_clean).performClick()
        val accessibility = shadowOf(clean).nextStartedActivityForResult
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.intent.action)
        enableOwnAccessibilityService()
        shadowOf(clean).receiveResult(accessibility.intent, Activity.RESULT_OK, null)

        val overlay = shadowOf(clean).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.action)
        shadowOf(clean).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null)

        // without the overlay the list drains, then the result shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(selected, clean.text(R.id.txt_value))
        assertEquals("RAM CLEANED", clean.text(R.id.txt_title))
    }

    @Test
    fun eachTypeShowsItsTitleButtonAndUnit() {
        installUserApps(3)
        val expected = mapOf(
            CleanType.Ram to listOf("Ram clean", "Boost\nRAM", "mb"),
            CleanType.Cache to listOf("Cache clean", "Boost\ncache", "mb"),
            CleanType.Battery to listOf("Battery saver", "Boost\nbattery", "min")
        )
        for ((type, texts) in expected) {
            val clean = launch(type)
            assertEquals(texts[0], clean.text(R.id.txt_title))
            assertEquals(texts[1], clean.text(R.id.btn_clean))
            val sizes = (0 until 3).map {
                clean.items().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.app_size).text.toString()
            }
            assertTrue(sizes.all { it.endsWith(" " + texts[2]) })
            // battery values are halved: under 12 of the up to 24 mb an app gets
            if (type == CleanType.Battery) assertTrue(sizes.all { it.substringBefore(' ').toFloat() < 12f })
        }
    }

    @Test
    fun resultShowsDirectlyWithinTenMinutesAndEmptyListGivesZero() {
        AppSettings.setCleanTime(CleanType.Cache, System.currentTimeMillis() - 5 * 60_000L)
        assertEquals("CACHE FILES CLEANED", launch(CleanType.Cache).text(R.id.txt_title))

        // past ten minutes the scan runs again; with no user apps it goes straight to a result of 0
        AppSettings.setCleanTime(CleanType.Cache, System.currentTimeMillis() - 11 * 60_000L)
        val clean = launch(CleanType.Cache)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("0 mb", clean.text(R.id.txt_value))
        assertTrue(System.currentTimeMillis() - AppSettings.getCleanTime(CleanType.Cache) < 60_000L)
    }

    @Test
    fun deepCleanStopsAppsAndEndsOnResultThroughMainActivity() {
        installUserApps(2)
        enableOwnAccessibilityService()
        ShadowSettings.setCanDrawOverlays(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()

        val clean = launch(CleanType.Cache)
        val sizes = (0 until 2).map {
            clean.items().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.app_size).text.toString()
        }
        clean.findViewById<TextView>(R.id.btn_clean).performClick()
        idle()

        val handed = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, handed.component!!.className)
        assertTrue(handed.getBooleanExtra("cleaning_result", false))
        assertEquals(sizes.map { it.substringBefore(' ').toFloat() }.sum().toInt(), handed.getIntExtra("cleaning_size", -1))
        assertTrue(shadowOf(activityManager).backgroundPackage.startsWith("org.example.app"))

        main.newIntent(handed)
        val result = Robolectric.buildActivity(CleanActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        idle()
        assertEquals("${handed.getIntExtra("cleaning_size", -1)} mb", result.text(R.id.txt_value))
        assertEquals("CACHE FILES CLEANED", result.text(R.id.txt_title))
    }

    @Test
    fun anotherAccessibilityServiceLeavesTheListToDrain() {
        installUserApps(2)
        // another app's service, and a name under this package that is not its service
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "org.example.app1/.Reader:${app.packageName}/.Cleaner")
        ShadowSettings.setCanDrawOverlays(true)

        val clean = launch(CleanType.Cache)
        clean.findViewById<TextView>(R.id.btn_clean).performClick()
        val accessibility = shadowOf(clean).nextStartedActivityForResult
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.intent.action)
        shadowOf(clean).receiveResult(accessibility.intent, Activity.RESULT_CANCELED, null)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(activityManager).backgroundPackage)
        assertEquals("CACHE FILES CLEANED", clean.text(R.id.txt_title))
    }

    @Test
    fun recreatedCleaningScreenDrainsItsListOnce() {
        // the clock moves only as the test says, not with the rotating view's frames
        ShadowChoreographer.setPaused(true)
        val items = ArrayList((1..4).map { CleanNodeInfo("app$it", "org.example.app$it", 1f, "MB", "", "", JunkType.App) })
        val first = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        first.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DefaultAnimFragment.newInstance(CleanType.Ram, items)).commitNow()

        // a rotation: the kept presenter meets the new view, which drains one item each 500 ms
        val state = Bundle()
        first.saveInstanceState(state).pause().stop().destroy()
        val second = Robolectric.buildActivity(FragmentActivity::class.java).setup(state).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(3, second.items().adapter!!.itemCount)
    }

    @Test
    fun resultScreenShowsValueLabelBannersAndBackCloses() {
        val result = Robolectric.buildActivity(CleanActivity::class.java, CleanActivity.createResultIntent(app, CleanType.Battery, 42)).setup().get()
        idle()
        assertEquals("42 min", result.text(R.id.txt_value))
        assertEquals("BATTERY CLEANED", result.text(R.id.txt_title))
        val ads = result.findViewById<ViewGroup>(R.id.ads_container)
        assertEquals(setOf(com.google.android.gms.ads.AdView::class.java, com.facebook.ads.AdView::class.java),
            (0 until ads.childCount).map { ads.getChildAt(it).javaClass }.toSet())

        result.findViewById<android.view.View>(R.id.btn_back).performClick()
        assertTrue(result.isFinishing)
    }
}
