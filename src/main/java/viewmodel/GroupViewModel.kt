package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.strings.ApiEndpoints
import com.symera.innomaint.feature.feeds.model.GroupModel
import org.json.JSONObject

/** The feed groups a post can be shown in or reposted to. */
class GroupViewModel : ViewModel() {

    private val groups = MutableLiveData<ArrayList<GroupModel>>()

    fun getGroups() = groups

    /** Emits the groups, or an empty list when none came. */
    fun fetchGroups(context: Context, body: JSONObject, apiReferrer: String, showProgress: Boolean) {
        send(context, ApiEndpoints.getInstance(false, context).groupsUrl, body, apiReferrer, showProgress,
            onFailed = { groups.value = ArrayList() }) { reply ->
            groups.value = parseList(reply.okResponse()?.optJSONArray("groups"), GroupModel::class.java)
        }
    }
}
