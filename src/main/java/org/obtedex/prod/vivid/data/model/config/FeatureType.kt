/*
 * Names feature switches, each tied to the text key it is known by.
 */
package org.obtedex.prod.vivid.data.model.config

enum class FeatureType(var key: String) {

    SPLASH_ADS_ENABLED("splash_ads"),
    SHOW_EXT_ADS_ORGANIC("show_ext_ads_organic"),
    SHOW_EXT_ADS_NON_ORGANIC("show_ext_ads_non_organic");
}
