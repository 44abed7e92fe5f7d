/*
 * Lists the ad formats by network and placement, each paired with the text key under which it
 * appears.
 */
package org.obtedex.prod.vivid.data.model.config

enum class AdType(val key: String) {
    ADMOB_INTER("admob_inter"),
    ADMOB_INTER_SPLASH("admob_inter_splash"),
    ADMOB_BANNER("admob_banner"),
    ADMOB_BANNER_MEDIUM("admob_banner_medium"),
    FACEBOOK_BANNER("facebook_banner"),
    FACEBOOK_NATIVE("facebook_native"),
    FACEBOOK_NATIVE_EXT("facebook_native_ext"),
    OFFER_LINK_OTHER("offerlinks_other"),
    UNDEFINED("");

    /**
     * The empty companion gives a receiver for companion extension functions on AdType.
     */
    companion object
}
