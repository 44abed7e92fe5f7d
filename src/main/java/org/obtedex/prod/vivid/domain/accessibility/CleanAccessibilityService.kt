package org.obtedex.prod.vivid.domain.accessibility

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

/**
 * The accessibility service the user turns on in the system settings before a deep clean. It
 * holds only what Android needs to list and run it; the clean itself is DeepCleanManager's.
 */
class CleanAccessibilityService : AccessibilityService() {

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }
}
