/*
 * Supplies dispatch.core's shared markers and the swap of thread-local context.
 * updateThreadContext installs each ThreadContextElement of a context and pairs it with the value
 * it replaced, and that list is what restoreThreadContext takes back.
 */
package dispatch.core

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/** Marks a continuation that holds no state to take. */
public val UNDEFINED: Any = Any()

public fun throwMissingMainDispatcherException(): Nothing = throw IllegalStateException(
    "Module with the Main dispatcher is missing. Add the dependency that provides the Main dispatcher"
)

/** Installs the context's thread elements on this thread; the result restores them. */
public fun CoroutineContext.updateThreadContext(countOrElement: Any?): Any? =
    fold(ArrayList<Pair<ThreadContextElement<Any?>, Any?>>()) { states, element ->
        if (element is ThreadContextElement<*>) {
            @Suppress("UNCHECKED_CAST")
            val threadElement = element as ThreadContextElement<Any?>
            states.add(threadElement to threadElement.updateThreadContext(this))
        }
        states
    }

/**
 * Undoes the pairs with the last installed first; any oldState other than that list fails the
 * cast.
 */
public fun CoroutineContext.restoreThreadContext(oldState: Any?) {
    @Suppress("UNCHECKED_CAST")
    (oldState as List<Pair<ThreadContextElement<Any?>, Any?>>).asReversed()
        .forEach { (element, old) -> element.restoreThreadContext(this, old) }
}
