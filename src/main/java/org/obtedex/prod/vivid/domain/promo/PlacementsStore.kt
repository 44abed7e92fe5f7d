/*
 * Keeps ad unit identifiers that arrive as key/value pairs and returns them with string-resource
 * defaults. init must run first because prefs and context are lateinit. saveAdData writes
 * recognised keys into the "ad_keys" preferences, and the getters read them back, falling back to
 * the resources. In debug builds the stored values are bypassed and the resource defaults are
 * returned.
 */
package org.obtedex.prod.vivid.domain.promo

import android.content.Context
import android.content.SharedPreferences
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.model.config.AdData
import org.obtedex.prod.vivid.data.model.config.AdType
import org.obtedex.prod.vivid.presentation.VividApp

object PlacementsStore {
    private lateinit var prefs: SharedPreferences
    lateinit var context: Context

    fun init(context: Context) {
        this.context = context
        prefs = context.getSharedPreferences("ad_keys", Context.MODE_PRIVATE)
    }

    fun saveAdData(data: List<AdData>) {
        // Each item is matched against an AdType key and unknown keys are skipped; when a key
        // repeats, the last value wins because each write overwrites the one before.
        for (item in data) {
            if (item.key == AdType.ADMOB_INTER.key) {
                saveAdKey(AdType.ADMOB_INTER, item.value)
            } else if (item.key == AdType.ADMOB_INTER_SPLASH.key) {
                saveAdKey(AdType.ADMOB_INTER_SPLASH, item.value)
            } else if (item.key == AdType.ADMOB_BANNER.key) {
                saveAdKey(AdType.ADMOB_BANNER, item.value)
            } else if (item.key == AdType.ADMOB_BANNER_MEDIUM.key) {
                saveAdKey(AdType.ADMOB_BANNER_MEDIUM, item.value)
            } else if (item.key == AdType.FACEBOOK_NATIVE.key) {
                saveAdKey(AdType.FACEBOOK_NATIVE, item.value)
            } else if (item.key == AdType.FACEBOOK_NATIVE_EXT.key) {
                saveAdKey(AdType.FACEBOOK_NATIVE_EXT, item.value)
            } else if (item.key == AdType.OFFER_LINK_OTHER.key) {
                saveAdKey(AdType.OFFER_LINK_OTHER, item.value)
            } else if (item.key == AdType.FACEBOOK_BANNER.key) {
                saveAdKey(AdType.FACEBOOK_BANNER, item.value)
            }
        }
    }

    private fun saveAdKey(type: AdType, value: String) {
        // apply writes asynchronously, so saveAdData makes one commit per recognised item.
        prefs.edit().putString(type.key, value).apply()
    }

    fun getAdValue(type: AdType, default: String): String {
        return if (VividApp.isDebug()) {
            default
        } else {
            // The elvis operator turns the nullable getString result into the non-null default.
            prefs.getString(type.key, default) ?: default
        }
    }

    fun getAdmobInterKey(): String = getAdValue(AdType.ADMOB_INTER, context.getString(R.string.admob_inter))
    fun getFacebookNativeKey(): String = getAdValue(AdType.FACEBOOK_NATIVE, context.getString(R.string.fb_native))
    fun getAdmobInterSplashKey(): String = getAdValue(AdType.ADMOB_INTER_SPLASH, context.getString(R.string.admob_inter_splash))
    fun getAdmobBannerKey(): String = getAdValue(AdType.ADMOB_BANNER, context.getString(R.string.admob_banner))
    fun getAdmobBannerMediumKey(): String = getAdValue(AdType.ADMOB_BANNER_MEDIUM, context.getString(R.string.admob_banner_medium))
    fun getFacebookBannerKey(): String {
        val key = getAdValue(AdType.FACEBOOK_BANNER, context.getString(R.string.fb_banner))
        // In debug builds the key gets a prefix, for example "123" becomes
        // "IMG_16_9_APP_INSTALL#123".
        return if (VividApp.isDebug()) {
            "IMG_16_9_APP_INSTALL#$key"
        } else {
            key
        }
    }
}
