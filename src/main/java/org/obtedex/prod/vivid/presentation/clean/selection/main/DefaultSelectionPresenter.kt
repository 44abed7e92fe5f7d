/*
 * Builds the selection screen when the first view attaches. It picks a subtitle and a button title
 * from cleanType and lists installed apps through the package manager. It then drops several
 * groups of apps, maps up to 15 of the rest to CleanNodeInfo, and sends the texts and items
 * through viewState. appsScanner and cleanType must both be assigned before that first attach.
 */
package org.obtedex.prod.vivid.presentation.clean.selection.main

import android.content.pm.ApplicationInfo
import moxy.MvpPresenter
import org.obtedex.prod.vivid.data.mapping.NodeMapper
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.domain.scanner.AppsScanner
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

class DefaultSelectionPresenter : MvpPresenter<DefaultSelectionView>() {
    /**
     * Reading it before assignment, for example in onFirstViewAttach, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appsScanner: AppsScanner
    lateinit var cleanType: CleanType

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        var subtitleText = "apps to clean cache"

        // Cache and Junk fall through and keep the default cache subtitle.
        when (cleanType) {
            CleanType.Ram -> subtitleText = "apps to stop"
            CleanType.Battery -> subtitleText = "battery lifetime"
            else -> {}
        }

        viewState.showSubtitle(subtitleText)

        val applications: List<ApplicationInfo> =
                appsScanner.context.packageManager.getInstalledApplications(0)
                        .filter {
                            it.packageName != appsScanner.context.packageName
                        }.filter {
                            // skip system apps and updated system apps
                            it.flags.and(ApplicationInfo.FLAG_SYSTEM.or(ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) <= 0
                        }.filter {
                            !it.packageName.startsWith("com.facebook")
                        }.filter {
                            !it.packageName.startsWith("com.google")
                        }.filter {
                            // Runs last, so it is only asked about packages that passed the flag
                            // and prefix filters above.
                            !appsScanner.isPlatformSigned(it.packageName)
                        }

        // Only the first 15 survivors, in the order the package manager returned them, are mapped.
        val items: List<CleanNodeInfo> = applications.toList()
                .take(15)
                .map {
                    NodeMapper.fromApplicationInfo(appsScanner.context.packageManager, it)
                }.apply {
                    if (cleanType == CleanType.Battery) {
                        for (item in this) {
                            // Halves battery values in place, so a mapped value of 40 becomes 20.
                            item.value /= 2f
                        }
                    }
                }

        var title = "Boost\ncache"

        when (cleanType) {
            CleanType.Ram -> title = "Boost\nRAM"
            CleanType.Battery -> title = "Boost\nbattery"
            else -> {}
        }

        // Copied into an ArrayList because the view interface requires that type.
        viewState.showItems(ArrayList(items), title)
    }
}
