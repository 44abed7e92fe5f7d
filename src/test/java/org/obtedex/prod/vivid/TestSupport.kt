package org.obtedex.prod.vivid

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import standin.StandInServers

val app: Application get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Runs the main looper until the condition holds: work on Rx's io threads takes real time.
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/**
 * Test classes whose app starts with the stand-in servers already running.
 */
abstract class WithServers {
    companion object {
        lateinit var servers: StandInServers

        @BeforeClass @JvmStatic
        fun startServers() {
            servers = StandInServers.forApp().start()
        }

        @AfterClass @JvmStatic
        fun stopServers() = servers.stop()
    }
}
