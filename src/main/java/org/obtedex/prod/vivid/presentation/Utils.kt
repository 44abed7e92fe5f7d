package org.obtedex.prod.vivid.presentation

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale
import java.util.Random

object Utils {
    /**
     * nextDouble is in [0, 1), so the result runs from about 101 up to 25,000,000.
     */
    fun randomOffset() = (-2.49999E7 * Random().nextDouble()).toLong() + 25_000_000L
}

fun Float.formatDecimal(digits: Int): String {
    return "%.${digits}f".format(this)
}

/**
 * This uses integer division: 1,572,864 bytes gives 1, and anything under 1 MiB gives 0.
 */
fun bytesToMegabytes(bytes: Long) = bytes / 1024 / 1024

/**
 * Returns the number of days the app was installed or (-1) is something went wrong
 *
 * @param context application context
 * @return the number of days the app was installed
 */
fun daysSinceInstall(context: Context): String {
    // 86,400,000 fits in an Int. Dividing the Long difference by it keeps whole days.
    val daysMillis = 1000 * 60 * 60 * 24 // 1 day
    val difference = System.currentTimeMillis() - context.getFirstInstallTime(context.packageName)
    var differenceInDays = (difference / daysMillis).toInt()

    // A negative value means the install time is later than the current clock.
    if (differenceInDays < 0) {
        differenceInDays = -1 // return -1 if something went wrong
    }

    return differenceInDays.toString()
}

private fun Context.getFirstInstallTime(pkg: String): Long {
    return try {
        with(packageManager.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS)) {
            this.firstInstallTime
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        // A missing package yields 0, so the day count becomes days since the epoch.
        0
    }
}

fun Context.getCurrentLocale(): Locale {
    // Configuration.locales exists only from API 24. Older versions use the single locale field.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        if (resources.configuration.locales.isEmpty) Locale.getDefault() else resources.configuration.locales.get(0)
    } else {
        resources.configuration.locale
    }
}

/**
 * This uses float division: 1,610,612,736 bytes gives 1.5.
 */
fun Long.bytesToGigabytes() = this / 1024f / 1024f / 1024f
