package org.obtedex.prod.vivid.domain.scanner

import android.content.Context
import android.content.pm.PackageManager

/**
 * Signature checks go through PackageManager, so a missing package gives false rather than an
 * exception.
 */
class AppsScanner(val context: Context) {

    // checks if the given package is signed with the same signature as android (platform private key)
    fun isPlatformSigned(packageName: String): Boolean {
        var sameSignature = false

        try {
            context.packageManager.run {

                val targetPackage = getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                val systemPackage = getPackageInfo("android", PackageManager.GET_SIGNATURES)

                // Only the first signer of each package is compared. The "android" package is the
                // framework, so a match means the same key signed the platform.
                sameSignature = systemPackage.signatures[0] == targetPackage?.signatures?.get(0)
            }
        } catch (e: PackageManager.NameNotFoundException) { }

        return sameSignature
    }
}
