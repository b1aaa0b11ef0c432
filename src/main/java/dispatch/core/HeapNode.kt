package dispatch.core

/**
 * An entry in [ThreadSafeHeap] indexed by an `[Int]` index.
 */
internal interface HeapNode {
    /**
     * Returns the [ThreadSafeHeap] this node belongs to, or null.
     */
    fun getHeap(): ThreadSafeHeap<*>?
    /**
     * Sets the position of this node in its [ThreadSafeHeap].
     */
    fun setIndex(index: Int)
    /**
     * Sets the [ThreadSafeHeap] this node belongs to.
     */
    fun setHeap(heapNode: ThreadSafeHeap<*>?)
}
