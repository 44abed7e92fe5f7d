package org.obtedex.prod.vivid.presentation

import java.util.Random

object Utils {
    /**
     * nextDouble is in [0, 1), so the result runs from about 101 up to 25,000,000.
     */
    fun randomOffset() = (-2.49999E7 * Random().nextDouble()).toLong() + 25_000_000L
}
