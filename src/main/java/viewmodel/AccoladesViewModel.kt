package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.strings.ApiEndpoints
import com.symera.innomaint.feature.feeds.model.AccoladesModel
import org.json.JSONObject

/** The user's accolades, paged. */
class AccoladesViewModel : ViewModel() {

    private val loading = MutableLiveData<Boolean>()
    private val accolades = MutableLiveData<ArrayList<AccoladesModel>>()

    fun getLoading() = loading
    fun getAccoladesLiveData() = accolades

    /**
     * body: {page, count}. A fresh load replaces the list; otherwise the page is appended to the
     * same ArrayList after loading turns false (the screen then drops its loading row).
     */
    fun fetchAccolades(context: Context, body: JSONObject, apiReferrer: String, isFresh: Boolean) {
        loading.value = true
        val items = accolades.value.takeIf { !isFresh } ?: ArrayList()
        send(context, ApiEndpoints.getInstance(false, context).accoladesUrl, body, apiReferrer, onFailed = {
            loading.value = false
            accolades.value = items
        }) { reply ->
            loading.value = false
            items.addAll(parseList(reply.okResponse()?.optJSONArray("accolades"), AccoladesModel::class.java))
            accolades.value = items
        }
    }
}
