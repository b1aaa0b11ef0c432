package viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject

/** Posts a JSON body to a given endpoint, as the image screens do. */
class CommonViewModel : ViewModel() {

    /** Emits the whole reply when its status is true; otherwise its message is shown. */
    fun request(context: Context, body: JSONObject, url: String): LiveData<JSONObject> {
        val result = MutableLiveData<JSONObject>()
        send(context, url, body, "", true, toastError = true) { result.value = it }
        return result
    }
}
