package app.strings

import android.content.ContentValues
import android.content.Context
import database.LanguageContract
import database.LookupContract
import org.json.JSONObject

/** Stores the config reply's multi_language and look_up objects in their tables. */
object LookUpCache {

    /** Splash refetches the texts while the stored language version differs from this one. */
    const val LANGUAGE_VERSION = 7071

    /** multi_language is {"ASSIST_KEY": "text", ...}; one row per key. */
    fun saveMultiLanguage(context: Context, multiLanguage: JSONObject) {
        val rows = multiLanguage.keys().asSequence().map { key ->
            ContentValues().apply {
                put(LanguageContract.KEY, key)
                put(LanguageContract.VALUE, multiLanguage.getString(key))
            }
        }.toList()
        context.contentResolver.bulkInsert(LanguageContract.CONTENT_URI, rows.toTypedArray())
        AppPreferences(context).languageVersion = LANGUAGE_VERSION
    }

    /** look_up is {"list_key": [{"id": .., "name": ..}, ...], ...}; one row per item. */
    fun saveLookUp(context: Context, lookUp: JSONObject) {
        val rows = ArrayList<ContentValues>()
        for (key in lookUp.keys()) {
            val items = lookUp.optJSONArray(key) ?: continue
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                rows.add(ContentValues().apply {
                    put(LookupContract.KEY, key)
                    put(LookupContract.ID, item.getString("id"))
                    put(LookupContract.NAME, item.getString("name"))
                })
            }
        }
        context.contentResolver.bulkInsert(LookupContract.CONTENT_URI, rows.toTypedArray())
    }
}
