package app.contract.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiCallback
import app.network.ApiClient
import app.strings.ApiEndpoints
import org.json.JSONObject

/** Saves edited contract documents. */
class ContractViewModel : ViewModel() {

    /**
     * body: {list: [...], contracttype}, posted with the session token. Emits the reply's text,
     * whatever its status, so the screen can show the server's message.
     */
    fun submit(context: Context, body: JSONObject, sessionToken: String): LiveData<String> {
        val result = MutableLiveData<String>()
        body.put("session_token", sessionToken)
        ApiClient.request(context, ApiEndpoints.getInstance(false, context).contractsSubmitUrl, body, true, object : ApiCallback {
            override fun onResponse(requestCode: Int, response: JSONObject) {
                result.value = response.toString()
            }
        }, 0, "")
        return result
    }
}
