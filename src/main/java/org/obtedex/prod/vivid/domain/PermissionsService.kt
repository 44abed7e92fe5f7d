package org.obtedex.prod.vivid.domain

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import org.obtedex.prod.vivid.domain.accessibility.CleanAccessibilityService

/**
 * The permission checks and requests of the clean flows. Accessibility and overlay screens are
 * started for result with 666 and 777, which DefaultSelectionFragment.onActivityResult handles.
 */
object PermissionsService {

    private const val STORAGE_REQUEST = 555
    const val ACCESSIBILITY_REQUEST = 666
    const val OVERLAY_REQUEST = 777

    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    fun hasStoragePermissions(): Boolean = storagePermissions.all {
        ContextCompat.checkSelfPermission(application, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestStoragePermissions(activity: Activity) {
        ActivityCompat.requestPermissions(activity, storagePermissions, STORAGE_REQUEST)
    }

    fun isStoragePermissionResultGranted(requestCode: Int, grantResults: IntArray): Boolean =
        requestCode == STORAGE_REQUEST && grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /**
     * True when this app's CleanAccessibilityService is among the enabled accessibility services.
     */
    fun isAccessibilityEnabled(): Boolean {
        val service = ComponentName(application, CleanAccessibilityService::class.java)
        val services = Settings.Secure.getString(application.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        return services?.split(':')?.any { ComponentName.unflattenFromString(it) == service } ?: false
    }

    fun canDrawOverlays(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(application)

    fun openAccessibilitySettings(fragment: Fragment) {
        fragment.startActivityForResult(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), ACCESSIBILITY_REQUEST)
    }

    fun requestOverlayPermission(fragment: Fragment) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + application.packageName))
        fragment.startActivityForResult(intent, OVERLAY_REQUEST)
    }
}
