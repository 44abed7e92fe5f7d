/*
 * Handles banner-loading errors only by printing the throwable's stack trace.
 */
package org.obtedex.prod.vivid.presentation.main

internal object LoadBannerErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }

}
