package app.language

import android.content.Context
import database.LanguageContract

/** Reads the texts stored from the config's multi_language object. */
object LanguageTable {

    /** The text stored for key, or key itself when the table has no row for it. */
    fun getStringFromDB(context: Context, key: String): String {
        context.contentResolver.query(
            LanguageContract.CONTENT_URI, arrayOf(LanguageContract.VALUE),
            LanguageContract.KEY + " = ?", arrayOf(key), null
        )?.use { if (it.moveToFirst()) return it.getString(0) }
        return key
    }
}
