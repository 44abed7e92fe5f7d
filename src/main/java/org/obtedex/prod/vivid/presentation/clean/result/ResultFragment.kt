/*
 * Shows the outcome of a clean. newInstance packs the CleanType and ResultInfo into the fragment
 * arguments, and onViewCreated reads them back and stores them on the presenter. It then pushes
 * the result text and two banner loads through the presenter's viewState, so they are recorded and
 * can be replayed to a recreated view. The banner subscriptions live in presenter.disposables,
 * which the presenter clears when it is destroyed.
 */
package org.obtedex.prod.vivid.presentation.clean.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import moxy.MvpAppCompatFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.model.ResultInfo
import org.obtedex.prod.vivid.data.model.promo.BannerHolder
import org.obtedex.prod.vivid.domain.promo.PromoService
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

class ResultFragment : MvpAppCompatFragment(), ResultView {

    companion object {
        fun newInstance(cleanType: CleanType, info: ResultInfo): ResultFragment {
            val fragment = ResultFragment()
            val bundle = Bundle()

            bundle.putSerializable("result.clean.type", cleanType)
            bundle.putParcelable("result.info", info)

            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Assigned by ResultFragment$$PresentersBinder; reading it before that binding throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ResultPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both reads use !!, so a fragment created without newInstance, or with missing keys,
        // crashes here.
        val cleanType = arguments!!.getSerializable("result.clean.type") as CleanType
        val info: ResultInfo = arguments!!.getParcelable("result.info")!!

        presenter.cleanType = cleanType
        presenter.info = info

        // Goes through viewState rather than calling showResult directly, so the text is kept as a
        // command for later replay.
        presenter.viewState.showResult(info.value.toString(), cleanType.getUnit(), ResultPresenter.labelFor(presenter.cleanType))

        // A failed medium-banner load is dropped with no handling, while the Facebook banner below
        // prints its error.
        presenter.disposables
                .add(PromoService.loadMediumBanner(presenter.screenName)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ presenter.viewState.showBanner(it) },
                                { }))

        presenter.disposables.add(PromoService.loadFacebookBanner(presenter.screenName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ presenter.viewState.showBanner(it) },
                        { it.printStackTrace() }))

        requireView().findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            activity?.finish()
        }
    }

    override fun showResult(value: String, metric: String, subtitle: String) {
        view?.findViewById<TextView>(R.id.txt_value)?.let {
            // For example, value "250" and metric "MB" display as "250 MB".
            it.text = "${value} ${metric}"
        }
        view?.findViewById<TextView>(R.id.txt_title)?.let {
            it.text = subtitle
        }
    }

    override fun showBanner(banner: BannerHolder) {
        // requireView throws if a replayed banner command arrives after the view is gone.
        val adsContainer = requireView().findViewById<LinearLayout>(R.id.ads_container)
        banner.attachTo(adsContainer, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
