package org.obtedex.prod.vivid.presentation.main

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer
internal class FunctionConsumer constructor(
    private val function: Function1<Any, Unit>
) : Consumer<Any> {
    /**
     * Anything the wrapped function throws passes straight out of accept.
     */
    override fun accept(t: Any) {
        function.invoke(t)
    }

}
