package com.evtato.android.support.metrica

import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.evtato.android.support.metrica.db.MetricDatabase
import com.evtato.android.support.metrica.db.MetricEntity
import com.evtato.android.support.metrica.model.AdEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.obtedex.prod.vivid.app
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.waitUntil
import org.robolectric.RobolectricTestRunner
import standin.StandInServers

@RunWith(RobolectricTestRunner::class)
class MetricsTest {

    /** The rows of the tracker's database, which stays open across Robolectric's tests. */
    private val rows get() = (MetricTracker::class.java.getDeclaredField("database").apply { isAccessible = true }
        .get(null) as MetricDatabase).metricDao().getAll().blockingGet()

    private fun adEvent(placement: String) = AdEvent(AdEvent.AD_SOURCE.ADMOB, AdEvent.AD_TYPE.BANNER, AdEvent.AD_EVENT.CLICKED,
        "", placement, "", "MainScreen", true, System.currentTimeMillis())

    /** Tracks with the server down and waits until the event is stored. */
    private fun trackOffline(placement: String) {
        FutMetrica.getTracker().track(adEvent(placement))
        waitUntil { rows.any { it.params.contains(placement) } }
    }

    private fun runWorker(): ListenableWorker.Result =
        (TestListenableWorkerBuilder.from(app, MetricWorker::class.java).build() as MetricWorker).createWork().blockingGet()

    @Before
    fun initWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @Test
    fun trackedEventArrivesDecryptedWithParamsAndType() {
        val servers = StandInServers.forApp().start()
        try {
            FutMetrica.getTracker().track(adEvent("unit-sent"))
            waitUntil { servers.events.any { it.contains("placement=unit-sent") } }
            val line = servers.events.single { it.contains("placement=unit-sent") }
            val params = line.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
            assertEquals("AdEvent", params["type"])
            assertEquals("CLICKED", params["ad_event"])
            assertEquals(AppSettings.deviceId, params["device_id"])
        } finally {
            servers.stop()
        }
    }

    @Test
    fun eventFailingToSendIsStoredAndRetryScheduled() {
        trackOffline("unit-stored")
        val name = app.packageName + AppSettings.deviceId + "metric"
        waitUntil { WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().any { it.state == WorkInfo.State.ENQUEUED } }
    }

    @Test
    fun workerSendsStoredEventsAndEmptiesTheTable() {
        trackOffline("unit-a")
        trackOffline("unit-b")
        val servers = StandInServers.forApp().start()
        try {
            assertEquals(ListenableWorker.Result.success(), runWorker())
            assertTrue(listOf("unit-a", "unit-b").all { unit -> servers.events.any { it.contains("placement=$unit") } })
            assertTrue(rows.isEmpty())
        } finally {
            servers.stop()
        }
    }

    @Test
    fun failedPackIsMarkedErrorAndWorkerRetries() {
        trackOffline("unit-failed")
        assertEquals(ListenableWorker.Result.retry(), runWorker())
        // the first pack to fail is marked and ends the session; every event stays stored
        assertTrue(rows.any { it.status == MetricEntity.ERROR })
        assertTrue(rows.any { it.params.contains("unit-failed") })
    }
}
