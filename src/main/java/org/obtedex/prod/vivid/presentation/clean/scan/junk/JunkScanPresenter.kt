/*
 * Runs the junk scan once per presenter. scanner.scan() is subscribed on the io scheduler and
 * observed on the main thread. Each emitted node is collected and the new running total is pushed
 * to the view. On completion the collected nodes are mapped to CleanNodeInfo and sent as the final
 * list.
 */
package org.obtedex.prod.vivid.presentation.clean.scan.junk

import android.os.Handler
import android.os.Looper

import moxy.MvpPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.obtedex.prod.vivid.data.mapping.NodeMapper
import org.obtedex.prod.vivid.data.model.JunkNodeInfo
import org.obtedex.prod.vivid.domain.scanner.JunkScanner

class JunkScanPresenter : MvpPresenter<JunkScanView>() {
    /**
     * Grows only on the main thread, because results are observed there; both the total-size
     * update and the completion mapping read it.
     */
    private val junkNodes = ArrayList<JunkNodeInfo>()

    private val disposables = CompositeDisposable()

    lateinit var scanner: JunkScanner

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The scan starts on the first view attach rather than on every attach, so a view that
        // reattaches gets the replayed commands instead of a new scan.
        disposables.add(scanner.scan()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    junkNodes.add(it)
                    updateTotalSize()
                },
                Consumer<Throwable> {
                    // An error ends the stream, so onScanFinished is not sent after it.
                    viewState.onScanError()
                },
                Action {
                    viewState.onScanFinished(junkNodes.map { NodeMapper.toCleanNodeInfo(it) })
                }
            ))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!disposables.isDisposed) {
            // clear disposes the scan subscription, which stops further emissions after the
            // presenter is destroyed.
            disposables.clear()
        }
    }

    private fun updateTotalSize() {
        // Post to handler to run it on the main thread
        Handler(Looper.getMainLooper()).post {
            // The total is recomputed over every collected node on each update; for example, nodes
            // of 100 and 250 give 350.
            var totalSize: Long = 0L
            junkNodes.forEach {
                totalSize += it.size
            }
            viewState.updateTotalSize(totalSize)
        }
    }
}
