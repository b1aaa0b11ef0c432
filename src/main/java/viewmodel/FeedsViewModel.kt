package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.strings.ApiEndpoints
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel
import com.symera.innomaint.feature.feeds.model.RSSFeedModel
import org.json.JSONObject

/**
 * The network and RSS feed lists (paged: page 1 replaces a list, later pages are appended to the
 * same ArrayList), likes and reposts. Screens edit the held lists in place and re-emit them.
 */
class FeedsViewModel : ViewModel() {

    private val networkFeeds = MutableLiveData<ArrayList<NetworkFeedModel>>()
    private val rssFeeds = MutableLiveData<ArrayList<RSSFeedModel>>()
    private val networkFeedsLoading = MutableLiveData<Boolean>()
    private val rssFeedsLoading = MutableLiveData<Boolean>()
    private val repostSuccess = MutableLiveData<Boolean>()

    fun getNetworkFeeds() = networkFeeds
    fun getRssFeeds() = rssFeeds
    fun getNetworkFeedsLoading() = networkFeedsLoading
    fun getRssFeedsLoading() = rssFeedsLoading
    fun getRepostSuccess() = repostSuccess

    /** body: {page, count, filter: {group_id, show_comments, max_comments_to_show}}. */
    fun fetchNetworkFeeds(context: Context, body: JSONObject, apiReferrer: String, showProgress: Boolean) =
        fetch(context, ApiEndpoints.getInstance(false, context).networkFeedsUrl, body, apiReferrer, showProgress,
            networkFeeds, networkFeedsLoading, NetworkFeedModel::class.java)

    fun fetchRssFeeds(context: Context, body: JSONObject, apiReferrer: String, showProgress: Boolean) =
        fetch(context, ApiEndpoints.getInstance(false, context).rssFeedsUrl, body, apiReferrer, showProgress,
            rssFeeds, rssFeedsLoading, RSSFeedModel::class.java)

    /**
     * Loading turns false before the page is added, as the screens then drop their loading row.
     * A list is emitted on every outcome, empty when nothing came.
     */
    private fun <T> fetch(
        context: Context, url: String, body: JSONObject, apiReferrer: String, showProgress: Boolean,
        list: MutableLiveData<ArrayList<T>>, loading: MutableLiveData<Boolean>, type: Class<T>
    ) {
        loading.value = true
        val items = list.value.takeIf { body.optInt("page", 1) > 1 } ?: ArrayList()
        send(context, url, body, apiReferrer, showProgress, onFailed = {
            loading.value = false
            list.value = items
        }) { reply ->
            loading.value = false
            items.addAll(parseList(reply.okResponse()?.optJSONArray("feeds"), type))
            list.value = items
        }
    }

    /**
     * Likes or unlikes body.post_id; on success item position of the network (viewType 1) or RSS
     * (2) list takes the new flag and count. Positions outside the list change nothing.
     */
    fun likePost(
        context: Context, body: JSONObject, apiReferrer: String, position: Int, currentUserLike: Boolean, viewType: Int
    ) {
        send(context, ApiEndpoints.getInstance(false, context).likeUrl, body, apiReferrer, toastError = true) {
            val change = if (currentUserLike) -1 else 1
            if (viewType == 1) {
                networkFeeds.value?.getOrNull(position)?.let {
                    it.current_user_like = !currentUserLike
                    it.likes_count += change
                    networkFeeds.value = networkFeeds.value
                }
            } else {
                rssFeeds.value?.getOrNull(position)?.let {
                    it.current_user_like = !currentUserLike
                    it.likes_count += change
                    rssFeeds.value = rssFeeds.value
                }
            }
        }
    }

    /** Reposts body.post_id to body.group_id; getRepostSuccess emits true when done. */
    fun repostFeed(context: Context, body: JSONObject, apiReferrer: String, position: Int, viewType: Int) {
        send(context, ApiEndpoints.getInstance(false, context).repostUrl, body, apiReferrer, true, toastError = true) {
            repostSuccess.value = true
        }
    }
}
