package dispatch.android

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches execution onto an Android [Handler].
 *
 * @param handler A handler.
 * @param name An optional name to be used in the string representation of this class.
 */
public class HandlerDispatcher private constructor(
    private val handler: Handler,
    private val name: String?,
    private val immediate: Boolean
) : BaseDispatcher() {

    /**
     * Constructs a new instance of [HandlerDispatcher].
     *
     * @param handler A handler.
     * @param name An optional name to be used in the string representation of this class.
     */
    public constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    @Volatile
    private var _immediate: HandlerDispatcher? = if (immediate) this else null

    /**
     * An immediate instance is its own immediate dispatcher, which stops this initializer from
     * recursing. A non-immediate one builds exactly one twin with the same handler and name, so
     * immediate() on either returns that twin.
     */
    private val immediateDispatcher = _immediate ?: HandlerDispatcher(handler, name, true).also {
        _immediate = it
    }

    /** @suppress */
    public override fun equals(other: Any?): Boolean =
        other is HandlerDispatcher && other.handler === handler

    /** @suppress */
    public override fun hashCode(): Int = System.identityHashCode(handler)

    /** @suppress */
    public override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    /** @suppress */
    public override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !immediate || Looper.myLooper() != handler.looper

    /** @suppress */
    public override fun immediate(): HandlerDispatcher = immediateDispatcher

    /** @suppress */
    public override fun toString(): String = toStringInternal() ?: (name ?: handler.toString()).run {
        // Twins share handler and name, so this suffix is what tells them apart in logs. equals
        // still treats them as equal, since it compares only the handler.
        if (immediate) "$this.immediate" else this
    }
}
