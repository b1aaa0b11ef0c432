/*
 * Keeps the smallest node at slot 0 of a growable array. Every move updates the node's stored
 * index through HeapNode, so a node can later be removed from the middle by passing that index to
 * removeAt. A node belongs to at most one heap at a time, tracked by setHeap. add, removeAt and
 * peek take no lock; only removeFirst and peekSafe synchronize on the heap.
 */
package dispatch.core

import dispatch.assertionsEnabled

/**
 * Binary-heap priority queue with `O(logN)` [add] and [removeAt] and `O(1)` [peek].
 *
 * In contrast to classical [java.util.PriorityQueue] it allows efficient O(logN) removal of intermediate elements.
 * This is achieved by storing element index in [HeapNode] and updating it on each modification in the [ThreadSafeHeap].
 * [peekSafe] and [removeFirst] lock on the heap.
 */
@Suppress("UNCHECKED_CAST")
internal open class ThreadSafeHeap<T> where T: HeapNode, T: Comparable<T> {
    /**
     * Created on the first add; slots from size onward are always null.
     */
    private var items: Array<T?>? = null

    @Volatile
    private var _size = 0

    /**
     * Starts with 4 slots and doubles when full, so a fifth add grows the array to 8 slots.
     */
    private fun ensureCapacity(): Array<T?> = items.let {
        if (it == null) {
            val array = arrayOfNulls<HeapNode>(4) as Array<T?>
            this.items = array
            array
        } else if (size >= it.size) {
            val array = it.copyOf(size * 2)
            this.items = array
            array
        } else it
    }

    public var size: Int            get() = _size
        private set(value) { _size = value }

    public val isEmpty: Boolean get() = size == 0

    public fun peek(): T? = items?.get(0)

    private fun siftUp(start: Int) {
        var i = start
        while (i > 0) {
            // The parent of slot i is slot (i-1)/2, so slots 5 and 6 both have slot 2 as their
            // parent.
            val j = (i - 1) / 2
            val parent = items!![j]!!
            val last = items!![i]!!
            if (parent <= last) return
            swap(i, j)
            i = j
        }
    }

    private fun swap(i: Int, j: Int) {
        val parent = items!![j]!!
        val last = items!![i]!!
        items!![i] = parent
        items!![j] = last
        // Both nodes learn their new slots here; this keeps each stored index equal to the node's
        // real position.
        parent.setIndex(i)
        last.setIndex(j)
    }

    private fun siftDown(start: Int) {
        var i = start
        while (true) {
            // The children of slot i are slots 2i+1 and 2i+2; the smaller child is chosen so the
            // parent ends up no larger than either child.
            var j = i * 2 + 1
            if (j >= size) return
            val array = items!!
            var left = array[j]!!
            val right = j + 1
            if (right < size) {
                val new = array[right]!!
                if (new < left) {
                    left = new
                    j = right
                }
            }
            val last = array[i]!!
            if (last <= left) return
            swap(i, j)
            i = j
        }
    }

    public fun removeAt(index: Int): T {
        if (assertionsEnabled && size <= 0) throw AssertionError()
        items!!
        size--
        if (index < size) {
            // Moves the removed node to the last slot and the last node into the gap, then repairs
            // the order around that gap.
            swap(index, size)
            val j = (index - 1) / 2
            val result = items!![index]!!
            val parent = items!![j]!!
            // The index > 0 check is needed because (0-1)/2 is 0 in integer division, which would
            // make the root its own parent.
            if (index > 0 && result < parent) {
                swap(index, j)
                siftUp(j)
            } else {
                siftDown(index)
            }
        }
        items!!
        // After the swap the removed node sits at slot size; its heap and index are cleared so it
        // can be added again.
        val result = items!![size]!!
        if (assertionsEnabled && result.getHeap() !== this) throw AssertionError()
        result.setHeap(null)
        result.setIndex(-1)
        items!![size] = null
        return result
    }

    public fun removeFirst(): T? =  synchronized(this) {
         // Returns null on an empty heap instead of tripping removeAt's assertion.
         if (size > 0) removeAt(0) else null
     }

    public fun peekSafe(): T? = synchronized(this) { peek() }

    public fun add(node: T) {
        // A node already in a heap must be removed before it is added again.
        if (assertionsEnabled && node.getHeap() != null) throw AssertionError()
        node.setHeap(this)
        val array = ensureCapacity()
        val j = this.size
        this.size = j + 1
        array[j] = node
        node.setIndex(j)
        siftUp(j)
    }
}
