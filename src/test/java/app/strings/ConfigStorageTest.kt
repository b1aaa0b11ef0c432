package app.strings

import support.AppDriver
import app.language.LanguageTable
import database.LanguageContract
import database.LookupContract
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigStorageTest {

    private val context = AppDriver.context()

    private val config = JSONObject(
        """{"languageUpdatedDate": "2026-12-01", "multi_language": {"ASSIST_OK": "OK", "ASSIST_CANCEL": "Cancel"},
           "look_up_lastupdated": 3,
           "look_up": {"contract_status": [{"id": 0, "name": "Not submitted"}, {"id": 2, "name": "Verified"}]}}"""
    )

    /** The steps of SplashScreenActivity's updateLanguages and updateLookUp. */
    private fun storeConfig(response: JSONObject) {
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
    fun newConfigReplacesOldRows() {
        storeConfig(config)
        config.put("multi_language", JSONObject("""{"ASSIST_OK": "Okay"}"""))
        storeConfig(config)

        assertEquals(1, LanguageContract.count(context))
        assertEquals("Okay", LanguageTable.getStringFromDB(context, "ASSIST_OK"))
        assertEquals("ASSIST_CANCEL", LanguageTable.getStringFromDB(context, "ASSIST_CANCEL"))
    }
}
