package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.strings.ApiEndpoints
import org.json.JSONObject

/** Creates a post; getPostResult emits true once the server has taken it. */
class CreatePostViewModel : ViewModel() {

    private val postResult = MutableLiveData<Boolean>()

    fun getPostResult() = postResult

    /** body: {group_id, description, attachments: {image: [...], video: [...]}}. */
    fun createPost(context: Context, body: JSONObject, apiReferrer: String) {
        send(context, ApiEndpoints.getInstance(false, context).createPostUrl, body, apiReferrer, true, toastError = true) {
            postResult.value = true
        }
    }
}
