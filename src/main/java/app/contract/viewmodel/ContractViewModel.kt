package app.contract.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiCallback
import app.network.ApiClient
import org.json.JSONObject

/** Saves edited contract documents. */
class ContractViewModel : ViewModel() {

    /**
     * body: {list: [...], contracttype}, posted to url. Emits the reply's text, whatever its
     * status, so the screen can show the server's message.
     */
    fun submit(context: Context, body: JSONObject, url: String): LiveData<String> {
        val result = MutableLiveData<String>()
        ApiClient.request(context, url, body, true, object : ApiCallback {
            override fun onResponse(requestCode: Int, response: JSONObject) {
                result.value = response.toString()
            }
        }, 0, "")
        return result
    }
}
