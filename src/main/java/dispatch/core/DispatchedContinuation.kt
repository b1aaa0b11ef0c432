/*
 * Pairs a continuation with a dispatcher so that resuming it either hands the work to the
 * dispatcher or runs it in place on the current thread's event loop. When work is handed off, the
 * resumed state is stored in result and this object dispatches itself as a DispatchedTask. That
 * task later reads the state once through takeState. dispatcher and continuation must both be set
 * before the first resume.
 */
package dispatch.core

import dispatch.CompletedWithCancellation
import dispatch.DispatchedTask
import dispatch.ThreadLocalEventLoop
import dispatch.asString
import dispatch.assertionsEnabled
import dispatch.toState
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** @suppress */
public class DispatchedContinuation<T> : DispatchedTask<T>(), CoroutineStackFrame, Continuation<T> {
    public lateinit var dispatcher: CoroutineDispatcher

    public lateinit var continuation: Continuation<T>

    /**
     * No caller frame or stack trace element is reported, so debug stack reconstruction stops
     * here.
     */
    public override val callerFrame: CoroutineStackFrame? = null

    @Volatile
    private var _reusableCancellableContinuation: Any? = null

    @JvmField
    public var result: Any? = null

    @JvmField
    public var savedContext: Any? = null

    public override val context: CoroutineContext get() = continuation.context

    public override fun getStackTraceElement(): StackTraceElement? = null

    /**
     * Returning this means the DispatchedTask machinery reads the state and context from this
     * object.
     */
    override val delegate: Continuation<T> get() = this

    public override fun resumeWith(value: Result<T>) {
        val context = continuation.context
        val state = value.toState()
        if (dispatcher.isDispatchNeeded(context)) {
            result = state
            // Mode 0 is stored next to the state so the dispatched task knows how to resume.
            resumeMode = 0
            dispatcher.dispatch(context, this)
        } else {
            ThreadLocalEventLoop.eventLoop
                .run {
                    // If an unconfined loop is already running on this thread, the resume is
                    // queued on it rather than run nested, which keeps the stack from growing.
                    if (isUnconfinedLoopActive) {
                        result = state
                        resumeMode = 0
                        dispatchUnconfined(this@DispatchedContinuation)
                        return
                    }
                    // The use count is raised before resuming and lowered in the finally block, so
                    // the loop stays counted as in use even when resumeWith throws.
                    incrementUseCount(true)
                    try {
                        // Applies savedContext's thread-local elements for the length of the
                        // resume and restores the previous values afterward, even on failure.
                        val oldValue = context.updateThreadContext(savedContext)
                        try {
                            continuation.resumeWith(value)
                        } finally {
                            context.restoreThreadContext(oldValue)
                        }
                        // drain the unconfined events queued meanwhile
                        while (processUnconfinedEvent()) {}
                    } catch (e: Throwable) {
                        // Any Throwable from resuming or draining goes to handleFatalException
                        // instead of reaching the caller of resumeWith.
                        handleFatalException(e, null)
                    } finally {
                        decrementUseCount(true)
                    }
                }
        }
    }

    override fun takeState(): Any? {
        result.let { result ->
            if (assertionsEnabled && result === UNDEFINED) throw AssertionError()
            // Resets result to UNDEFINED so each stored state is taken only once; the assertion
            // catches a second take.
            this.result = UNDEFINED
            return result
        }
    }

    public override fun cancelCompletedResult(takenState: Any?, e: Throwable) {
        // Only a CompletedWithCancellation state has a cancellation callback to run; any other
        // state is ignored.
        when (takenState) {
            is CompletedWithCancellation -> takenState.onCancellation(e)
        }
    }

    public override fun toString(): String =
        "DispatchedContinuation[$dispatcher, ${continuation.asString()}]"
}
