/*
 * Runs the main screen. On creation it decides whether to show a splash interstitial, measures
 * storage (root plus any mounted external storage) and RAM, and loads a banner. Those results go
 * through the presenter's viewState back into this activity's MainView methods. Taps on the RAM,
 * cache and battery items open CleanActivity with the matching CleanType. The junk button runs a
 * JunkScanner and locks the other buttons until the scan ends, then passes the mapped nodes on.
 * Incoming intents carrying an action or a cleaning result are routed to the same cleaning
 * screens.
 */
package org.obtedex.prod.vivid.presentation.main

import android.animation.AnimatorSet
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.mapping.NodeMapper
import org.obtedex.prod.vivid.data.model.JunkNodeInfo
import org.obtedex.prod.vivid.data.model.config.FeatureType
import org.obtedex.prod.vivid.data.model.promo.BannerHolder
import org.obtedex.prod.vivid.data.model.promo.InterHolder
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.domain.GetDeviceInfo
import org.obtedex.prod.vivid.domain.PermissionsService
import org.obtedex.prod.vivid.domain.promo.PromoService
import org.obtedex.prod.vivid.domain.scanner.JunkScanner
import org.obtedex.prod.vivid.presentation.bytesToGigabytes
import org.obtedex.prod.vivid.presentation.clean.CleanActivity
import org.obtedex.prod.vivid.presentation.clean.type.CleanType
import org.obtedex.prod.vivid.presentation.formatDecimal

class MainActivity : MvpAppCompatActivity(), View.OnClickListener, MainView {

    @InjectPresenter
    lateinit var presenter: MainPresenter

    /**
     * Holds only the junk scan subscription. Promo loads go into the presenter's disposables, so
     * clearing this set in onDestroy stops the scan but not those loads.
     */
    private val disposables = CompositeDisposable()

    private var junkAnimator: AnimatorSet? = null
    /**
     * Assigned in onCreate from the background of main_anim_item. onStart and cleanJunk use it, so
     * any call before that assignment throws.
     */
    lateinit var junkAnimation: AnimationDrawable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Must be set before the storage and RAM reads below, which all go through
        // presenter.deviceInfo.
        presenter.deviceInfo = GetDeviceInfo(this)
        // The stored feature preference wins, and the boolean resource is only the default. Every
        // path that skips or fails the splash calls showSplashError, which hides the progress
        // container.
        if (AppSettings.getFeaturePrefs().getBoolean(
                FeatureType.SPLASH_ADS_ENABLED.key,
                AppSettings.context.resources.getBoolean(R.bool.splash_ads_enabled)
            )
        ) {
            if (AppSettings.shouldShowSplash()) {
                presenter.disposables.add(
                    PromoService.loadSplashInter()
                        .subscribe(
                            Consumer<InterHolder> { presenter.viewState.showSplash(it) },
                            Consumer<Throwable> { presenter.viewState.showSplashError() }
                        )
                )
            } else {
                presenter.viewState.showSplashError()
            }
        } else {
            presenter.viewState.showSplashError()
        }

        // get used and total flash memory in octets
        val internalStorage = presenter.deviceInfo.fromStatFs(StatFs(Environment.getRootDirectory().path))

        // Without mounted external storage it counts as zero used of zero total, so the merged
        // figures equal the internal ones.
        val externalStorage = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
            presenter.deviceInfo.fromStatFs(StatFs(Environment.getExternalStorageDirectory().path)) // returns storages in octets
        else GetDeviceInfo.DeviceInfoResult(0, 0)

        val mergeStorages =
            GetDeviceInfo.DeviceInfoResult(internalStorage.usedBytes + externalStorage.usedBytes, internalStorage.totalBytes + externalStorage.totalBytes)

        // The percentage is truncated, not rounded: 30 used of 64 total gives 46.875, shown as 46.
        val usedPercentage = (mergeStorages.usedBytes * 100f / mergeStorages.totalBytes).toInt()
        presenter.viewState.showStorageInfo(usedPercentage, mergeStorages.usedBytes.bytesToGigabytes(), mergeStorages.totalBytes.bytesToGigabytes())

        // get used and total RAM in octets
        val memoryInfo = ActivityManager.MemoryInfo()
        (presenter.deviceInfo.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        // Used RAM is total minus available. For example, 4 GB total with 1.5 GB available gives
        // 2.5 GB used, which is 62 percent after truncation.
        val ramInfo = GetDeviceInfo.DeviceInfoResult(memoryInfo.totalMem - memoryInfo.availMem, memoryInfo.totalMem)
        val usedPercentageRam = (ramInfo.usedBytes * 100f / ramInfo.totalBytes).toInt()
        presenter.viewState.showRamInfo(usedPercentageRam, ramInfo.usedBytes.bytesToGigabytes(), ramInfo.totalBytes.bytesToGigabytes())

        // show banner
        presenter.disposables.add(PromoService.loadMainBanner()
            .subscribe(
                Consumer<BannerHolder> { presenter.viewState.showBanner(it) },
                Consumer<Throwable> { it.printStackTrace() }
            ))

        // set animation background of the junk scan item
        findViewById<ImageView>(R.id.main_anim_item).setBackgroundResource(R.drawable.bitmap_anim)
        // The cast works only because the background was just set to an animation drawable.
        junkAnimation = findViewById<ImageView>(R.id.main_anim_item).background as AnimationDrawable

        // set button listeners
        setButtonListeners(this)

        // Passes true, so a tap without storage permission asks for it, unlike the action-intent
        // path.
        findViewById<TextView>(R.id.btn_clean_junk).setOnClickListener {
            cleanJunk(true)
        }

        // Last, since the actions use the listeners and junkAnimation set above.
        if (intent.hasExtra("action_intent")) {
            handleActionIntent(intent)
        }
    }

    /**
     * Points the six RAM, battery and cache views at one listener. cleanJunk passes an empty
     * listener to block these taps during a scan, and configStorage passes the activity to restore
     * them.
     */
    private fun setButtonListeners(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.ram_image).setOnClickListener(listener)
        findViewById<ImageView>(R.id.battery_image).setOnClickListener(listener)
        findViewById<ImageView>(R.id.cache_image).setOnClickListener(listener)
        findViewById<TextView>(R.id.btn_text_cache).setOnClickListener(listener)
        findViewById<TextView>(R.id.btn_text_ram).setOnClickListener(listener)
        findViewById<TextView>(R.id.btn_text_battery).setOnClickListener(listener)
    }

    override fun onStart() {
        super.onStart()

        // Stops the frame animation each time the screen becomes visible again, such as on return
        // from CleanActivity.
        junkAnimation.stop()
    }

    private fun handleActionIntent(intent: Intent) {
        // A missing extra returns early, and unknown values match no branch. Each branch stores a
        // clean time of 0 for its type before starting that type's flow.
        when (intent.getStringExtra("action_intent") ?: return) {
            "fix.junk" -> {
                val cleanType = CleanType.Junk
                AppSettings.setCleanTime(cleanType, 0)
                // Passes false, so an action intent never triggers a permission request.
                cleanJunk(false)
            }
            "fix.cache" -> {
                val cleanType = CleanType.Cache
                AppSettings.setCleanTime(cleanType, 0)
                startActivity(CleanActivity.createIntent(this, cleanType))
            }
            "fix.ram" -> {
                val cleanType = CleanType.Ram
                AppSettings.setCleanTime(cleanType, 0)
                startActivity(CleanActivity.createIntent(this, cleanType))
            }
        }
    }

    override fun showStorageInfo(percent: Int, usedGb: Float, totalGb: Float) {
        findViewById<TextView>(R.id.txt_storage_used).text = "${usedGb.formatDecimal(1)} GB  / ${totalGb.formatDecimal(1)} GB"
        findViewById<TextView>(R.id.main_used_storage_percent).text = "${(usedGb * 100f / totalGb).toInt()} %"
    }

    override fun showRamInfo(percent: Int, usedGb: Float, totalGb: Float) {
        findViewById<TextView>(R.id.txt_ram_used).text = "${usedGb.formatDecimal(1)} GB  / ${totalGb.formatDecimal(1)} GB"
    }

    override fun showSplash(inter: InterHolder) {
        AppSettings.recordSplashTime()
        val interstitialAd = inter.interstitialAd
        // The primary interstitial is preferred, and the other one is shown only when the primary
        // is null. The progress overlay hides even when neither is shown.
        if (interstitialAd != null) {
            interstitialAd.show()
        } else {
            inter.facebookInterstitialAd?.show()
        }
        findViewById<View>(R.id.progress_container).visibility = View.GONE
    }

    override fun showSplashError() {
        findViewById<View>(R.id.progress_container).visibility = View.GONE
    }

    override fun showBanner(banner: BannerHolder) {
        banner.attachTo(findViewById<ViewGroup>(R.id.main_ad_container))
    }

    private fun cleanJunk(needPermissions: Boolean) {
        // When permission is missing and needPermissions is false, nothing happens.
        if (PermissionsService.hasStoragePermissions()) {

            // Uses empty listeners rather than null, so taps on the junk button and the six items
            // are swallowed while the scan runs.
            findViewById<TextView>(R.id.btn_clean_junk).setOnClickListener { }
            setButtonListeners(View.OnClickListener { })

            findViewById<TextView>(R.id.btn_clean_junk).text = "Scanning"

            val list = arrayListOf<JunkNodeInfo>()

            junkAnimation.start()

            // The scan runs on the io scheduler. onNext, error and completion all run on the main
            // thread, so they can add to the list and touch views without locking.
            disposables.add(JunkScanner().scan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list.add(it) }, {
                    Log.d("MainActivity", "Junk scan failed")
                    // A failed scan gives the screen back, as a finished one does.
                    junkAnimation.stop()
                    configStorage(this@MainActivity)
                }) {
                    junkAnimator?.cancel()
                    // Restores the listeners and the button label before leaving for
                    // CleanActivity, so the screen works on return. The animation is stopped
                    // later, in onStart.
                    configStorage(this@MainActivity)

                    // Shadows the raw node list with the list mapped for CleanActivity.
                    val list = list.map { NodeMapper.toCleanNodeInfo(it) }
                    startActivity(CleanActivity.createIntentWithData(this, CleanType.Junk, list.toList()))
                })
        } else if (needPermissions) {
            // The answer arrives in onRequestPermissionsResult.
            PermissionsService.requestStoragePermissions(this)
        }
    }

    /**
     * Undoes the lock set by cleanJunk: it reattaches the junk click handler and the item
     * listeners and resets the button label to its string resource.
     */
    private fun configStorage(activity: MainActivity) {
        activity.findViewById<TextView>(R.id.btn_clean_junk).setOnClickListener {
            cleanJunk(true)
        }
        setButtonListeners(activity)
        activity.findViewById<TextView>(R.id.btn_clean_junk).text = getString(R.string.btn_clean_junk)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // On grant, this opens the junk clean screen directly instead of running the scan here.
        if (PermissionsService.isStoragePermissionResultGranted(requestCode, grantResults)) {
            startActivity(CleanActivity.createIntent(this, CleanType.Junk))
        }
    }

    override fun onDestroy() {
        junkAnimator?.cancel()
        // Clearing disposes a running scan, so its callbacks cannot reach the views of a destroyed
        // activity.
        disposables.clear()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Read up front but used only in the result branch, where a missing or wrongly typed value
        // falls back to Ram.
        val cleanType = intent.extras?.getSerializable("cleaning_type") as? CleanType

        if (intent.hasExtra("action_intent")) {
            handleActionIntent(intent)
        } else if (intent.extras?.getBoolean("cleaning_result") == true) {
            // Defaults to 0 when the size extra is absent.
            val spaceCleaned = intent.getIntExtra("cleaning_size", 0)
            startActivity(CleanActivity.createResultIntent(this, cleanType ?: CleanType.Ram, spaceCleaned))
        }
    }

    override fun onClick(view: View?) {
        // Any other view, including a null one, falls back to Cache.
        val cleanType = when (view?.id) {
            R.id.ram_image, R.id.btn_text_ram -> CleanType.Ram
            R.id.cache_image, R.id.btn_text_cache -> CleanType.Cache
            R.id.battery_image, R.id.btn_text_battery -> CleanType.Battery
            else -> CleanType.Cache
        }

        startActivity(CleanActivity.createIntent(this, cleanType))
    }
}
