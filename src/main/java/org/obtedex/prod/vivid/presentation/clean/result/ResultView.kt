/*
 * The calls the result screen accepts; ResultView$$State records them before they reach
 * ResultFragment.
 */
package org.obtedex.prod.vivid.presentation.clean.result

import moxy.MvpView

import org.obtedex.prod.vivid.data.model.promo.BannerHolder

interface ResultView : MvpView {
  fun showResult(value: String, metric: String, subtitle: String)

  fun showBanner(banner: BannerHolder)
}
