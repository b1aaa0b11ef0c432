/*
 * Robolectric tests check how a config reply is stored in the language and lookup tables through
 * the content provider, and what later reads return. storeConfig runs the clear-then-save steps
 * for both tables and records languageUpdatedDate and look_up_lastupdated in AppPreferences; all
 * three tests call it first. The tests then check lookups of present and missing keys, row counts,
 * an update and a delete through a row URI, the provider's refusal of an unknown table, and that a
 * second store replaces rows rather than adding to them.
 */
package app.strings

import support.AppDriver
import app.language.LanguageTable
import database.LanguageContract
import database.LookupContract
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import com.symera.innomaint.utils.database.DatabaseProvider
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigStorageTest {

    private val context = AppDriver.context()

    /**
     * Two language strings and two contract_status entries, so each table holds two rows after one
     * store. JUnit builds a new test instance for each test, so the put in
     * newConfigReplacesOldRows does not reach the other tests.
     */
    private val config = JSONObject(
        """{"languageUpdatedDate": "2026-12-01", "multi_language": {"ASSIST_OK": "OK", "ASSIST_CANCEL": "Cancel"},
           "look_up_lastupdated": 3,
           "look_up": {"contract_status": [{"id": 0, "name": "Not submitted"}, {"id": 2, "name": "Verified"}]}}"""
    )

    /** The steps of SplashScreenActivity's updateLanguages and updateLookUp. */
    private fun storeConfig(response: JSONObject) {
        // newConfigReplacesOldRows relies on this clear to drop ASSIST_CANCEL when the second
        // reply no longer carries it; the lookup clear below plays the same part for its table.
        LanguageContract.clear(context)
        LookUpCache.saveMultiLanguage(context, response.getJSONObject("multi_language"))
        AppPreferences(context).languageUpdatedDate = response.getString("languageUpdatedDate")
        LookupContract.clear(context)
        LookUpCache.saveLookUp(context, response.getJSONObject("look_up"))
        AppPreferences(context).lookUpLastUpdated = response.getInt("look_up_lastupdated")
    }

    @Test
    fun configReplyFillsTablesAndStopsRefetching() {
        storeConfig(config)

        assertEquals("Cancel", LanguageTable.getStringFromDB(context, "ASSIST_CANCEL"))
        // A missing language key comes back as the key itself, and a missing lookup id as "--".
        assertEquals("ASSIST_MISSING", LanguageTable.getStringFromDB(context, "ASSIST_MISSING"))
        assertEquals("Verified", LookupContract.lookup(context, "contract_status", "2"))
        assertEquals("--", LookupContract.lookup(context, "contract_status", "7"))
        // Splash refetches while any of these differ; after one store none does.
        val prefs = AppPreferences(context)
        assertEquals("2026-12-01", prefs.languageUpdatedDate)
        assertEquals(7071, prefs.languageVersion)
        assertEquals(3, prefs.lookUpLastUpdated)
        assertEquals(2, LanguageContract.count(context))
        assertEquals(2, LookupContract.count(context))
    }

    @Test
    fun aRowUriChangesOnlyItsRowAndAFailedBulkInsertLeavesTheTablesWritable() {
        storeConfig(config)
        val resolver = context.contentResolver
        // Finds the Verified row's _id and appends it to the table URI, so the update and delete
        // below address that one row.
        val verified = resolver.query(LookupContract.CONTENT_URI, arrayOf("_id"), "${LookupContract.NAME} = ?", arrayOf("Verified"), null)!!
            .use { it.moveToFirst(); ContentUris.withAppendedId(LookupContract.CONTENT_URI, it.getLong(0)) }
        assertEquals(1, resolver.update(verified, ContentValues().apply { put(LookupContract.NAME, "Approved") }, null, null))
        assertEquals("Approved", LookupContract.lookup(context, "contract_status", "2"))
        // The other contract_status row keeps its name, so the row URI changed a single row. The
        // delete then leaves one of the two.
        assertEquals("Not submitted", LookupContract.lookup(context, "contract_status", "0"))
        assertEquals(1, resolver.delete(verified, null, null))
        assertEquals(1, LookupContract.count(context))

        val unknown = Uri.parse(DatabaseProvider.getBaseContentUri() + "/unknown_tbl")
        // An unknown table is refused with UnsupportedOperationException. The write on another
        // thread then checks that the provider still accepts writes after the refusal.
        assertThrows(UnsupportedOperationException::class.java) { resolver.bulkInsert(unknown, arrayOf(ContentValues())) }
        // a write from another thread is not held up by a transaction left open
        val writer = thread { LookupContract.clear(context) }
        // join waits at most 5000 ms. A writer still alive after that is blocked, and a count of 0
        // shows its clear went through.
        writer.join(5000)
        assertFalse(writer.isAlive)
        assertEquals(0, LookupContract.count(context))
    }

    @Test
    fun newConfigReplacesOldRows() {
        storeConfig(config)
        // The second reply drops ASSIST_CANCEL and changes ASSIST_OK. After it is stored, one row
        // is left and the dropped key falls back to its own name.
        config.put("multi_language", JSONObject("""{"ASSIST_OK": "Okay"}"""))
        storeConfig(config)

        assertEquals(1, LanguageContract.count(context))
        assertEquals("Okay", LanguageTable.getStringFromDB(context, "ASSIST_OK"))
        assertEquals("ASSIST_CANCEL", LanguageTable.getStringFromDB(context, "ASSIST_CANCEL"))
    }
}
