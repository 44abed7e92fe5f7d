/*
 * Hosts the clean flow as one screen that shows a single fragment in R.id.fragment_container for
 * each CleanState the presenter emits. Each incoming intent carries a CleanType and may also carry
 * preselected nodes or a finished result. handleIntent reads the intent, rebuilds the
 * CleanTypeFactory and lets CleanPresenter choose the opening state. Child fragments report back
 * through the CleanDelegate callbacks, which move the flow from selection to clean to result
 * through the presenter's view state, so each step is recorded and replayed. The presenter's
 * totalValue accumulates across clean requests and becomes the number shown on the result screen.
 */
package org.obtedex.prod.vivid.presentation.clean

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.data.model.ResultInfo
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.presentation.clean.anim.junk.JunkAnimFragment
import org.obtedex.prod.vivid.presentation.clean.anim.main.DefaultAnimFragment
import org.obtedex.prod.vivid.presentation.clean.result.ResultFragment
import org.obtedex.prod.vivid.presentation.clean.scan.junk.JunkScanFragment
import org.obtedex.prod.vivid.presentation.clean.scan.main.DefaultScanFragment
import org.obtedex.prod.vivid.presentation.clean.selection.junk.JunkSelectionFragment
import org.obtedex.prod.vivid.presentation.clean.selection.main.DefaultSelectionFragment
import org.obtedex.prod.vivid.presentation.clean.type.CleanType
import org.obtedex.prod.vivid.presentation.clean.type.CleanType.Battery
import org.obtedex.prod.vivid.presentation.clean.type.CleanType.Cache
import org.obtedex.prod.vivid.presentation.clean.type.CleanType.Junk
import org.obtedex.prod.vivid.presentation.clean.type.CleanType.Ram
import org.obtedex.prod.vivid.presentation.clean.type.CleanTypeFactory

class CleanActivity : MvpAppCompatActivity(), CleanDelegate, CleanView {
    companion object {
        private const val CLEAN_TYPE = "clean.type"
        private const val CLEAN_DATA = "clean.data"
        private const val CLEAN_RESULT = "clean.result"
        private const val CLEAN_RESULT_SIZE = "clean.result.size"

        /**
         * Intent for a plain start; with neither CLEAN_DATA nor CLEAN_RESULT set, the presenter
         * picks scan or result from the last clean time.
         */
        fun createIntent(context: Context, cleanType: CleanType) = Intent(context, CleanActivity::class.java)
                .apply {
                    putExtra(CLEAN_TYPE, cleanType)
                }

        /**
         * The list is copied into an ArrayList because putParcelableArrayListExtra takes that
         * type.
         */
        fun createIntentWithData(context: Context, cleanType: CleanType, data: List<CleanNodeInfo>) =
            Intent(context, CleanActivity::class.java)
                    .apply {
                        putExtra(CLEAN_TYPE, cleanType)
                        putParcelableArrayListExtra(CLEAN_DATA, ArrayList(data))
                    }

        /**
         * Opens straight on the result screen with size as the reported amount; setCleanType also
         * stamps the clean time in this case.
         */
        fun createResultIntent(context: Context, cleanType: CleanType, size: Int) =
            Intent(context, CleanActivity::class.java)
                    .apply {
                        putExtra(CLEAN_TYPE, cleanType)
                        putExtra(CLEAN_RESULT, true)
                        putExtra(CLEAN_RESULT_SIZE, size)
                    }
    }

    @InjectPresenter
    lateinit var presenter: CleanPresenter

    /**
     * Set in handleIntent before presenter.setCleanType is called, because that call can lead
     * straight to applyState, which reads factory.cleanType.
     */
    private lateinit var factory: CleanTypeFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clean)
        handleIntent(intent)
    }

    /**
     * Picks a fragment from the state type and the clean type. Ram, Battery and Cache share the
     * default scan, selection and animation fragments, parameterized by type, while Junk has its
     * own. For example, a Clean state for Junk with three nodes yields
     * JunkAnimFragment.newInstance with those three nodes.
     */
    override fun applyState(state: CleanState) {
        val fragment: Fragment = when (state.type) {
            CleanState.Type.Scan -> when (factory.cleanType) {
                Ram -> DefaultScanFragment.newInstance(factory.cleanType)
                Battery -> DefaultScanFragment.newInstance(factory.cleanType)
                Cache -> DefaultScanFragment.newInstance(factory.cleanType)
                Junk -> JunkScanFragment()
            }
            CleanState.Type.Selection -> {
                // Selection and Clean states are built only by selectionState and cleanState,
                // which set data, so the !! holds for states from those factories.
                val data = ArrayList(state.data!!)

                when (factory.cleanType) {
                    Ram -> DefaultSelectionFragment.newInstance(factory.cleanType)
                    Battery -> DefaultSelectionFragment.newInstance(factory.cleanType)
                    Cache -> DefaultSelectionFragment.newInstance(factory.cleanType)
                    Junk -> JunkSelectionFragment.newInstance(data)
                }
            }
            CleanState.Type.Clean -> {
                val data = ArrayList(state.data!!)

                when (factory.cleanType) {
                    Ram -> DefaultAnimFragment.newInstance(factory.cleanType, data)
                    Battery -> DefaultAnimFragment.newInstance(factory.cleanType, data)
                    Cache -> DefaultAnimFragment.newInstance(factory.cleanType, data)
                    Junk -> JunkAnimFragment.newInstance(data)
                }
            }
            CleanState.Type.Result -> ResultFragment.newInstance(factory.cleanType, state.resultInfo!!)
        }

        // replace removes the previous step's fragment and nothing is added to the back stack, so
        // each state change leaves exactly one step's fragment on screen.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
    }

    override fun onSelectionConfirmed(data: List<CleanNodeInfo>) {
        presenter.showSelection(data)
    }

    /**
     * Adds each node's value to the presenter's running total, which is not reset here. For
     * example, values 1.5 and 2.0 on a total of 0 give 3.5, and a second request keeps adding to
     * that.
     */
    override fun onCleanRequested(data: List<CleanNodeInfo>) {
        data.forEach { presenter.totalValue += it.value }
        // Goes through viewState rather than calling applyState directly, so the state is recorded
        // and replayed after the activity is recreated.
        presenter.viewState.applyState(CleanState.cleanState(data))
    }

    /**
     * Storing the clean time makes setCleanType show the result instead of a new scan within the
     * next ten minutes. toInt truncates the float total, so 3.5 is shown as 3.
     */
    override fun onResultReady() {
        AppSettings.setCleanTime(presenter.cleanType, System.currentTimeMillis())

        CleanState.resultState(ResultInfo(presenter.totalValue.toInt(), presenter.cleanType.getUnit()))
                .also { presenter.viewState.applyState(it) }
    }

    /**
     * The activity is reused for the new intent, so the clean type and factory can change while
     * presenter.totalValue carries over.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // A missing CLEAN_TYPE extra, or one of another type, fails here with a cast exception, so
        // every intent must come from the factories above.
        val cleanType = intent.getSerializableExtra(CLEAN_TYPE) as CleanType
        val isResult = intent.getBooleanExtra(CLEAN_RESULT, false)
        val resultSize = intent.getIntExtra(CLEAN_RESULT_SIZE, 0)

        factory = CleanTypeFactory(cleanType)
        presenter.setCleanType(cleanType, isResult, resultSize)

        // Junk jumps to selection only with passed nodes (createIntentWithData), after the state set
        // by setCleanType. Without them that state stands, and the scan step finds the nodes.
        if (cleanType == Junk && !isResult && intent.hasExtra(CLEAN_DATA)) {
            // hasExtra was already checked, so the fallback applies only when the extra is not a
            // parcelable list. An empty list still opens selection, with no nodes in it.
            val data = intent.getParcelableArrayListExtra<CleanNodeInfo>(CLEAN_DATA) ?: arrayListOf()
            presenter.showSelection(data)
        }
    }
}
