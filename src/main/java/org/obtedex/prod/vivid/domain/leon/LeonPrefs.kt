/*
 * Groups preference access for the reminder loop and ads in two styles. init caches the default
 * SharedPreferences for edit and getAdType, and both fall back to null or 1 until it has run. The
 * realarm and notification-type methods open the same default preferences from the Context passed
 * in, so they work without init.
 */
package org.obtedex.prod.vivid.domain.leon

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

object LeonPrefs {

    private var prefs: SharedPreferences? = null
    private lateinit var context: Context

    private const val KEY_IS_FIRST = "isFirst"
    private const val DEFAULT_ENABLED = true
    private const val KEY_BLOCKED_TIME = "blocked_time"
    private const val KEY_FB_ICON_SCHEDULE = "fb_icon_schedule"
    private const val KEY_GAME_ICON_SCHEDULED = "game_icon_scheduled"
    private const val KEY_REFERRER = "referrer"
    private const val KEY_ORGANIC = "organic"
    private const val KEY_SHOULD_SEND_REFERRER = "should_send_referrer"
    private const val KEY_DEEP_LINK_SRC = "deep_link_src"
    private const val KEY_JSON_CONV_DATA = "json_conv_data"
    private const val KEY_INSTALL_SOURCE = "instal_source"
    private const val KEY_LSRC_TIMEOUT = "key_lsrc_timeout"
    private const val KEY_FIRST_LAUNCH_TIME = "key_first_launch_time"
    private const val KEY_SLOT_DISABLED = "key_slot_disabled_%s"
    private const val KEY_AD_REQUEST_LIMIT = "key_ad_request_limit"
    private const val KEY_FIRST_SESSION = "key_first_session"

    fun init(ctx: Context) {
        context = ctx
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
    }

    /**
     * Returns null until init has run, so callers have to handle a missing editor.
     */
    fun edit(): SharedPreferences.Editor? = prefs?.edit()

    fun disableRealarm(context: Context, enable: Boolean) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        sharedPreferences.edit().putBoolean("realarm", false).apply()
    }

    fun isRealarmEnabled(context: Context): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Reads true when the flag has never been written.
        return sharedPreferences.getBoolean("realarm", true)
    }

    fun setNotificationType(context: Context, type: Int) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // LeonNotifications keeps its 0..3 text counter under the "text" key.
        sharedPreferences.edit().putInt("text", type).apply()
    }

    fun getNotificationType(context: Context): Int {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The default of 0 makes a fresh install show the first notification text.
        return sharedPreferences.getInt("text", 0)
    }

    fun getAdType(): Int {
        // Gives 1 both when the key is absent and when init has not yet run.
        return prefs?.getInt("type_ad", 1) ?: 1
    }
}
