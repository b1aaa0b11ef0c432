/*
 * A Main dispatcher that fails loudly, reporting why the real Main dispatcher could not be set up.
 */
package dispatch.core

import dispatch.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Stand-in for the Main dispatcher when its module failed to initialize; every use throws.
 */
private class MissingMainDispatcher(
    private val cause: Throwable?,
    private val errorMessage: String?
) : MainCoroutineDispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable): Unit = failDispatch(context, block)
    /**
     * Throws even when only asked whether dispatch is needed, so any coroutine that resumes on
     * this dispatcher fails right away.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean  = throwMainFailure()
    /**
     * Returns itself, so the immediate variant fails in the same way.
     */
    override fun immediate(): MainCoroutineDispatcher = this
    override fun toString(): String = "Dispatchers.Main[missing${cause?.let { ", cause=$it" } ?: ""}]"

    fun failDispatch(context: CoroutineContext, block: Runnable): Nothing  {
        throwMainFailure()
    }

    private fun throwMainFailure(): Nothing {
        // With a cause, the message adds ". " and errorMessage when errorMessage is present, and
        // the cause is chained.
        cause ?: throwMissingMainDispatcherException()
        throw IllegalStateException(
            "Module with the Main dispatcher had failed to initialize" + (errorMessage?.let {
                ". $it"
            } ?: ""),
            cause
        )
    }
}
