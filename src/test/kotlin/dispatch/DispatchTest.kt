/*
 * Checks the coroutine dispatch layer under Robolectric's paused main looper. It covers a
 * handler-backed dispatcher and its immediate variant, a continuation that resumes through
 * whichever dispatcher it currently holds, and a heap that hands back nodes in comparison order.
 * Posted work runs only when the looper is idled. So each assertion made before an idle() shows
 * the work was queued rather than run inline.
 */
package dispatch

import android.os.Handler
import android.os.Looper
import dispatch.android.HandlerDispatcher
import dispatch.core.DispatchedContinuation
import dispatch.core.HeapNode
import dispatch.core.ThreadSafeHeap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class DispatchTest {
    private val main = Handler(Looper.getMainLooper())

    @Test
    fun handlerDispatcherRunsCoroutinesOnItsHandler() {
        val dispatcher = HandlerDispatcher(main, "main")
        val ran = mutableListOf<Boolean>()
        // launch only posts the block to the main handler, so the list stays empty until the
        // looper is idled two lines below.
        CoroutineScope(dispatcher).launch { ran.add(Looper.myLooper() == Looper.getMainLooper()) }
        assertTrue(ran.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), ran)

        val immediate = dispatcher.immediate()
        // The handler dispatcher asks for a dispatch even with an empty context, while its
        // immediate variant does not.
        assertTrue(dispatcher.isDispatchNeeded(EmptyCoroutineContext))
        assertFalse(immediate.isDispatchNeeded(EmptyCoroutineContext))
        // immediate() on the immediate variant returns that same object, and the variant compares
        // equal to the dispatcher it came from.
        assertTrue(immediate === immediate.immediate() && immediate == dispatcher)
        assertEquals("main.immediate", immediate.toString())
    }

    @Test
    fun dispatchedContinuationResumesThroughItsDispatcher() {
        val results = mutableListOf<Result<Int>>()
        val target = object : Continuation<Int> {
            override val context: CoroutineContext = EmptyCoroutineContext
            override fun resumeWith(result: Result<Int>) { results.add(result) }
        }
        val continuation = DispatchedContinuation<Int>().apply {
            dispatcher = HandlerDispatcher(main)
            this.continuation = target
        }
        // With a posting dispatcher, resumeWith only queues the result, and the target sees it
        // after the idle.
        continuation.resumeWith(Result.success(5))
        assertTrue(results.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, results.single().getOrNull())

        // Swapping in the immediate dispatcher makes the next resume reach the target at once, so
        // the failure sits at index 1 without an idle.
        continuation.dispatcher = HandlerDispatcher(main).immediate()
        continuation.resumeWith(Result.failure(IllegalStateException("x")))
        assertTrue(results[1].exceptionOrNull() is IllegalStateException)
    }

    /**
     * Ordering comes only from compareTo: comparing 1 with 5 gives -4, so 1 comes out first. The
     * owning heap is stored as set, and the index is ignored.
     */
    private class Node(val value: Int) : HeapNode, Comparable<Node> {
        private var heap: ThreadSafeHeap<*>? = null
        override fun getHeap() = heap
        override fun setHeap(heapNode: ThreadSafeHeap<*>?) { heap = heapNode }
        override fun setIndex(index: Int) {}
        override fun compareTo(other: Node) = value - other.value
    }

    @Test
    fun heapGivesItsNodesSmallestFirst() {
        val heap = ThreadSafeHeap<Node>()
        listOf(5, 1, 4, 2, 3).forEach { heap.add(Node(it)) }
        // Five removals drain the heap smallest first, after which peekSafe finds it empty and
        // gives null.
        assertEquals(listOf(1, 2, 3, 4, 5), List(5) { heap.removeFirst()!!.value })
        assertEquals(null, heap.peekSafe())
    }
}
