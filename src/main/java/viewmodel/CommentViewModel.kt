package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.strings.ApiEndpoints
import com.symera.innomaint.feature.feeds.model.CommentsModel
import org.json.JSONObject

/** A post's comments and counters, posting and deleting comments, and deleting the post. */
class CommentViewModel : ViewModel() {

    private val comments = MutableLiveData<ArrayList<CommentsModel>>()
    private val loading = MutableLiveData<Boolean>()
    private val postStats = MutableLiveData<JSONObject>()
    private val postedComment = MutableLiveData<CommentsModel>()
    private val deleteMessage = MutableLiveData<String>()

    fun getComments() = comments
    fun getLoading() = loading

    /** comments_count, shares_count, likes_count and the three current_user_ flags of the post. */
    fun getPostStats() = postStats
    fun postedComment() = postedComment
    fun deleteMessage() = deleteMessage

    /** body: {post_id, show_comments}; type is 1 for a network post, 2 for an RSS post. */
    fun fetchComments(context: Context, body: JSONObject, apiReferrer: String, type: Int) {
        loading.value = true
        send(context, ApiEndpoints.getInstance(false, context).commentsUrl, body, apiReferrer,
            onFailed = { loading.value = false }) { reply ->
            reply.okResponse()?.let {
                postStats.value = it
                comments.value = parseList(it.optJSONArray("comments"), CommentsModel::class.java)
            }
            loading.value = false
        }
    }

    /** body: {user_comment, post_id}; the new comment is emitted and added to the comment list. */
    fun postComment(context: Context, body: JSONObject, apiReferrer: String) {
        send(context, ApiEndpoints.getInstance(false, context).addCommentUrl, body, apiReferrer, toastError = true) { reply ->
            val comment = parse(reply.getJSONObject("response"), CommentsModel::class.java)
            postedComment.value = comment
            comments.value?.let {
                it.add(comment)
                comments.value = it
            }
        }
    }

    /** body: {comment_id}. */
    fun deleteComment(context: Context, body: JSONObject, apiReferrer: String) {
        send(context, ApiEndpoints.getInstance(false, context).deleteCommentUrl, body, apiReferrer, toastError = true) {}
    }

    /** body: {post_id}; deleteMessage emits the server's message when the post is gone. */
    fun deletePost(context: Context, body: JSONObject, apiReferrer: String) {
        send(context, ApiEndpoints.getInstance(false, context).deletePostUrl, body, apiReferrer, true, toastError = true) { reply ->
            deleteMessage.value = reply.optString("message")
        }
    }
}
