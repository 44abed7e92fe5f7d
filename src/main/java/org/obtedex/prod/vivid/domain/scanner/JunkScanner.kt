package org.obtedex.prod.vivid.domain.scanner

import android.os.Environment
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import java.io.File
import java.util.Random
import org.obtedex.prod.vivid.data.model.JunkNodeInfo
import org.obtedex.prod.vivid.data.model.JunkType
import org.obtedex.prod.vivid.presentation.VividApp
import org.obtedex.prod.vivid.presentation.bytesToMegabytes

class JunkScanner {

    companion object {
        private fun generateNodes(count: Int): List<JunkNodeInfo> {
            val list = mutableListOf<JunkNodeInfo>()
            for (i in 0 until count) {
                list.add(createRandomNode())
            }
            return list
        }

        private fun createRandomNode(): JunkNodeInfo {

            var type = JunkType.App
            val kinds = JunkType.values()
            val rand = Random()
            // This re-rolls until it draws a type other than App, Folder or JunkApp. JunkType must
            // keep at least one other value, or the loop never ends.
            while (type == JunkType.App || type == JunkType.Folder || type == JunkType.JunkApp) {
                type = kinds[rand.nextInt(kinds.size)]
            }

            // The product name is a number from 65536 to 165535.
            val product = "${65536 + rand.nextInt(100_000)}"

            // This gives 0 to about 4.43, and toLong truncates it to a size of 0 to 4.
            val size = rand.nextInt(4536) / 1024f

            return JunkNodeInfo(type, product, "", size.toLong())
        }

        private fun scanFiles(files: Array<File>, callback: (JunkNodeInfo) -> Unit) {
            for (file: File in files) {
                if (file.isDirectory) {
                    // An empty directory becomes a Folder node. A null listFiles(), from an
                    // unreadable directory, is skipped.
                    if (file.list()?.isEmpty() == true) {
                        val emptyDir = createFolderNode(file)
                        callback.invoke(emptyDir)
                    } else {
                        file.listFiles()?.let { scanFiles(it, callback) }
                    }
                } else {
                    if (file.name.isNotBlank()) {
                        file.toJunkNode()?.let { callback.invoke(it) } /* callback with the item if exist */
                    }
                }
            }
        }

        private fun scanFile(file: File, callback: (JunkNodeInfo) -> Unit) {
            if (file.isDirectory) {
                if (file.list()?.isEmpty() == true) {
                    val emptyDir = createFolderNode(file)
                    callback.invoke(emptyDir)
                } else {
                    file.listFiles()?.let { scanFiles(it, callback) }
                }
            } else {
                if (file.name.isNotBlank()) {
                    file.toJunkNode()?.let { callback.invoke(it) } /* callback with the item if exist */
                }
            }
        }

        private fun createFolderNode(file: File): JunkNodeInfo =
                JunkNodeInfo(JunkType.Folder, file.name, file.absolutePath, 0L)

        private fun createAdNode(file: File): JunkNodeInfo? {
            // Files directly under the Android folder, or with no parent, give no Ad node.
            if (file.parentFile == null || file.parentFile == File("/storage/emulated/0/Android")) {
                return null
            }
            var size = 0L
            // Sizes are summed over the whole parent folder, each truncated to whole megabytes, so
            // files under 1 MiB add 0.
            file.parentFile.listFiles()?.forEach { size += bytesToMegabytes(it.length()) }
            return JunkNodeInfo(JunkType.Ad, file.name, file.parentFile.absolutePath, size)
        }

        private fun createCacheNode(file: File) =
                JunkNodeInfo(JunkType.Cache, file.name, file.absolutePath, bytesToMegabytes(file.length()))

        private fun createJunkAppNode(file: File) =
                JunkNodeInfo(JunkType.JunkApp, file.name, file.absolutePath, bytesToMegabytes(file.length()))

        private fun File.toJunkNode(): JunkNodeInfo? {
            // Order matters: an .apk is always JunkApp, even if its name contains "log". Any name
            // containing "log", "tmp" or "temp" counts as Cache.
            when {
                this.extension.equals("apk", ignoreCase = true) -> return createJunkAppNode(this)
                this.name.contains("log", ignoreCase = true) -> return createCacheNode(this)
                this.name.contains("tmp", ignoreCase = true) -> return createCacheNode(this)
                this.name.contains("temp", ignoreCase = true) -> return createCacheNode(this)
                this.extension.equals("js", ignoreCase = true) -> return createAdNode(this)
            }

            return null
        }
    }

    fun scan(): Flowable<JunkNodeInfo> {
        // Nodes are emitted synchronously on the subscribing thread. BUFFER keeps every node until
        // the consumer takes it.
        return Flowable.create(FlowableOnSubscribe<JunkNodeInfo> { emitter ->

            if (VividApp.isDebug()) {
                // The 200 ms pause per node stretches 30 nodes over about 6 s. An interrupt is
                // logged and emission continues.
                for (node in generateNodes(30)) {
                    try {
                        Thread.sleep(200)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                    emitter.onNext(node)
                }
            } else {
                val sdcard = Environment.getExternalStorageDirectory()
                if (sdcard != null) {
                    if (sdcard.isDirectory) {
                        sdcard.listFiles()?.let { scanFiles(it) { emitter.onNext(it) } }
                    } else {
                        scanFile(sdcard) { emitter.onNext(it) }
                    }
                }
            }

            emitter.onComplete()

        }, BackpressureStrategy.BUFFER)
    }
}
