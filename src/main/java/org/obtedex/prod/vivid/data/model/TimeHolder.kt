/*
 * Pairs a duration with a TimeUnit. The constructor is private, so createDefault, fixed at fifteen
 * minutes, is the only way to build one.
 */
package org.obtedex.prod.vivid.data.model

import java.util.concurrent.TimeUnit

class TimeHolder private constructor(private val duration: Long, private val unit: TimeUnit) {

    companion object {
        fun createDefault(): TimeHolder {
            return TimeHolder(15, TimeUnit.MINUTES)
        }
    }
}
