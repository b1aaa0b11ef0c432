/*
 * Loads the user's walkie-talkie channels through send and publishes them in one LiveData that the
 * screen observes; a failed request publishes an empty list.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.strings.ApiEndpoints
import com.symera.innomaint.feature.feeds.model.WalkieTalkieGroupModel
import org.json.JSONObject

/** The walkie-talkie channels of the user. */
class WalkieTalkieGroupViewModel : ViewModel() {

    private val groups = MutableLiveData<ArrayList<WalkieTalkieGroupModel>>()

    fun getWalkieTalkieGroups() = groups

    /** Emits the channels, or an empty list when none came. */
    fun fetchWalkieTalkieGroups(context: Context, body: JSONObject, apiReferrer: String, showProgress: Boolean) {
        // No toastError is passed, so a reply whose status is false still reaches the lambda,
        // where okResponse gives null and parseList returns an empty list.
        send(context, ApiEndpoints.getInstance(false, context).walkieTalkieGroupsUrl, body, apiReferrer, showProgress,
            onFailed = { groups.value = ArrayList() }) { reply ->
            groups.value = parseList(reply.okResponse()?.optJSONArray("groups"), WalkieTalkieGroupModel::class.java)
        }
    }
}
