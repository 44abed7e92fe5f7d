package org.obtedex.prod.vivid.domain.remote

import android.content.Context
import android.net.ConnectivityManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.obtedex.prod.vivid.app
import org.obtedex.prod.vivid.data.model.config.AdType
import org.obtedex.prod.vivid.data.model.config.FeatureType
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.domain.leon.LeonPrefs
import org.obtedex.prod.vivid.domain.promo.PlacementsStore
import org.obtedex.prod.vivid.domain.remote.api.ConfigApiService
import org.obtedex.prod.vivid.domain.remote.intercept.ProviderException
import org.obtedex.prod.vivid.WithServers
import org.obtedex.prod.vivid.waitUntil
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest : WithServers() {

    companion object {
        /** Applying this would change the frequency and the banner unit. */
        private const val OTHER = """{"ok": %s, "config": {"settings": {"frequency": 7200}, "data": [{"key": "admob_banner", "value": "other"}]}}"""
    }

    /** The app's start requested stubs/config.json: waits until it is applied. */
    @Before
    fun startConfigApplied() = waitUntil { AppSettings.prefs.contains("key_bf") }

    @After
    fun serveDefault() {
        servers.configFile = File("stubs/config.json")
    }

    private fun serve(json: String) {
        servers.configFile = File.createTempFile("config", ".json").apply { writeText(json) }
    }

    private fun request() {
        val disposable = RemoteConfig.requestConfig("test")
        waitUntil { disposable.isDisposed }
    }

    private fun assertStartConfigKept() {
        assertEquals(1_800_000L, AppSettings.getAdFrequency())
        assertEquals("config-admob-banner", PlacementsStore.getAdValue(AdType.ADMOB_BANNER, "unset"))
    }

    @Test
    fun configFromTheServerIsApplied() {
        assertEquals("config-facebook-native", PlacementsStore.getFacebookNativeKey())
        // frequency 1800 s; timeout 120 s has no floor
        assertStartConfigKept()
        assertEquals(120_000L, AppSettings.getAdTimeout())
        assertEquals(1, LeonPrefs.getAdType())
        val features = AppSettings.getFeaturePrefs()
        assertTrue(features.getBoolean(FeatureType.SHOW_EXT_ADS_ORGANIC.key, false))
        assertFalse(features.getBoolean(FeatureType.SHOW_EXT_ADS_NON_ORGANIC.key, true))
        assertTrue(features.getBoolean(FeatureType.SPLASH_ADS_ENABLED.key, false))
    }

    @Test
    fun frequencyFloorDefaultTimeoutAndExtAdsOff() {
        serve("""{"ok": true, "config": {"settings": {"frequency": 60, "timeout": 0, "type": 2}, "functions": [{"key": "ext_ads_enabled", "value": 0}]}}""")
        request()
        assertEquals(600_000L, AppSettings.getAdFrequency())
        assertEquals(600_000L, AppSettings.getAdTimeout())
        assertEquals(2, LeonPrefs.getAdType())
        assertFalse(AppSettings.getFeaturePrefs().getBoolean(FeatureType.SHOW_EXT_ADS_ORGANIC.key, true))
    }

    @Test
    fun responseWithOkZeroChangesNothing() {
        serve(OTHER.format("0"))
        request()
        assertStartConfigKept()
    }

    @Test
    fun noNetworkFailsWithProviderExceptionAndAppliesNothing() {
        serve(OTHER.format("1"))
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        ConfigApiService.api().getConfig(AppSettings.buildRequestParams("test")).test()
            .assertError(ProviderException::class.java)
        request()
        assertStartConfigKept()
    }
}
