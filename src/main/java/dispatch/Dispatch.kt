package dispatch

import dispatch.core.DispatchedContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/*
 * The coroutine machinery that dispatch.core and dispatch.android build on. kotlinx-coroutines
 * keeps these parts internal, so they are written here; its public types are used where they fit.
 */

/** A main dispatcher whose immediate twin is asked for with a call. */
public abstract class MainCoroutineDispatcher : CoroutineDispatcher() {
    public abstract fun immediate(): MainCoroutineDispatcher

    /** The name of the app's main dispatcher, or null for any other. */
    protected fun toStringInternal(): String? =
        if (this === kotlinx.coroutines.Dispatchers.Main) "Dispatchers.Main" else null
}

public val assertionsEnabled: Boolean = DispatchedTask::class.java.desiredAssertionStatus()

/** A resumed state that failed. */
public class CompletedExceptionally(public val cause: Throwable)

/** A resumed value with the handler to run when it is cancelled after completion. */
public class CompletedWithCancellation(
    public val result: Any?,
    public val onCancellation: (cause: Throwable) -> Unit
)

public fun <T> Result<T>.toState(): Any? = fold({ it }, { CompletedExceptionally(it) })

public fun Continuation<*>.asString(): String = when (this) {
    is DispatchedContinuation<*> -> toString()
    else -> "${this::class.java.name}@${Integer.toHexString(System.identityHashCode(this))}"
}

/** A continuation's resumption, run by a dispatcher or an event loop. */
public abstract class DispatchedTask<T> : Runnable {
    public var resumeMode: Int = 0

    public abstract val delegate: Continuation<T>

    public abstract fun takeState(): Any?

    public open fun cancelCompletedResult(takenState: Any?, cause: Throwable) {}

    public override fun run() {
        val task = delegate
        // A dispatched continuation is its own delegate: resume the continuation that it wraps.
        val continuation = if (task is DispatchedContinuation<T>) task.continuation else task
        val state = takeState()
        try {
            @Suppress("UNCHECKED_CAST")
            continuation.resumeWith(
                when (state) {
                    is CompletedExceptionally -> Result.failure(state.cause)
                    is CompletedWithCancellation -> Result.success(state.result as T)
                    else -> Result.success(state as T)
                }
            )
        } catch (e: Throwable) {
            handleFatalException(e, null)
        }
    }

    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) exception.addSuppressed(finallyException)
        val cause = exception ?: finallyException
        val error = IllegalStateException("Fatal exception in coroutines machinery for $this", cause)
        val context = delegate.context
        context[kotlinx.coroutines.CoroutineExceptionHandler]?.handleException(context, error)
            ?: Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, error) }
    }
}

/** The per-thread loop that runs unconfined resumptions one after another. */
public class EventLoop {
    private var useCount = 0L
    private val unconfinedQueue = ArrayDeque<DispatchedTask<*>>()

    public val isUnconfinedLoopActive: Boolean get() = useCount >= delta(true)

    private fun delta(unconfined: Boolean) = if (unconfined) 1L shl 32 else 1L

    public fun incrementUseCount(unconfined: Boolean = false) {
        useCount += delta(unconfined)
    }

    public fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= delta(unconfined)
    }

    public fun dispatchUnconfined(task: DispatchedTask<*>) {
        unconfinedQueue.addLast(task)
    }

    /** Runs one queued task; false when the queue was empty. */
    public fun processUnconfinedEvent(): Boolean {
        val task = unconfinedQueue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }
}

public object ThreadLocalEventLoop {
    private val loop = ThreadLocal.withInitial { EventLoop() }

    public val eventLoop: EventLoop get() = loop.get()
}
