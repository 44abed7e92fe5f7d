/*
 * An IOException whose message is the given provider string.
 */
package org.obtedex.prod.vivid.domain.remote.intercept

import java.io.IOException

class ProviderException(provider: String) : IOException(provider)
