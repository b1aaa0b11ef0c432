package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore(page, totalItemsCount) when the last item is in view after a scroll or after
 * the list grew, where page is the number of pages loaded so far (page 1 is loaded by the screen
 * itself). While the count stays as the call left it, it does not ask again; a page is counted
 * when the count then grew, and the count starts over at 1 when the list shrinks, as after a new
 * group clears it. A load that failed is asked for again on the next scroll.
 */
abstract class EndlessScrollListener(private val layoutManager: RecyclerView.LayoutManager) :
    RecyclerView.OnScrollListener() {
    private var page = 1
    private var lastTotal = 0
    private var waitingTotal = -1

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        if (waitingTotal >= 0) {
            if (total == waitingTotal) return
            waitingTotal = -1
            if (total > lastTotal) page++
        }
        val grew = total > lastTotal
        if (total < lastTotal) page = 1
        lastTotal = total
        val lastVisible = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (total > 0 && (grew || dx != 0 || dy != 0) && lastVisible >= total - 1) {
            onLoadMore(page, total)
            waitingTotal = layoutManager.itemCount
        }
    }
}
