/*
 * Lists the cleaning modes; battery values use minutes and all others megabytes.
 */
package org.obtedex.prod.vivid.presentation.clean.type

enum class CleanType {
    Ram, Cache, Battery, Junk;

    fun getUnit(): String {
        return when (this) {
            Battery -> "min"
            else -> "mb"
        }
    }
}
