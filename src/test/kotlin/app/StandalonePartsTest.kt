/*
 * Plain JVM tests, without Robolectric, of small app pieces: Version ordering, limits and text
 * form; second conversions for Joda Duration and TimestampFactory; the sort order of FileDirItem;
 * and the two null-to-dash Gson string adapters.
 */
package app

import app.network.NullToDashAdapter
import app.time.seconds
import app.version.Version
import com.google.gson.GsonBuilder
import com.symera.innomaint.utils.NullToDashStringAdapter
import files.FileDirItem
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import timing.TimestampFactory

class StandalonePartsTest {
    @Test
    fun versionsCompareByTheirParts() {
        assertTrue(Version(1, 2, 3) > Version(1, 2, 0))
        // The first differing part decides the order, so 2.0.0 outranks 1.255.255, with 255 as the
        // largest part accepted.
        assertTrue(Version(2, 0, 0) > Version(1, 255, 255))
        assertEquals(Version(1, 0, 0), Version.defaultVersion)
        assertEquals("1.2.3", Version(1, 2, 3).toString())
    }

    @Test(expected = IllegalArgumentException::class)
    fun versionPartsAboveAByteAreRefused() {
        // 256 is one past the largest value a byte holds, so the constructor must refuse it.
        Version(1, 256, 0)
    }

    @Test
    fun durationAndTimestampConvertSeconds() {
        // 1999 ms gives 1 second, so the conversion truncates rather than rounds.
        assertEquals(1, Duration(1999).seconds)
        val time = TimestampFactory.fromSeconds(Int.MAX_VALUE)
        // 1000L makes the product a Long, so Int.MAX_VALUE seconds becomes 2147483647000 ms
        // without overflowing.
        assertEquals(Int.MAX_VALUE * 1000L, time.millis)
        assertEquals(DateTimeZone.getDefault(), time.zone)
    }

    @Test
    fun fileItemsSortDirectoriesFirstThenByExtension() {
        val items = listOf(
            FileDirItem("/a/z.txt", "z.txt", false, 0, 1),
            FileDirItem("/a/b.pdf", "b.pdf", false, 0, 2),
            FileDirItem("/a/dir", "dir", true, 3, 0)
        ).sorted()
        // The directory sorts first; b.pdf then precedes z.txt because pdf sorts before txt.
        assertEquals(listOf("dir", "b.pdf", "z.txt"), items.map { it.displayName })
    }

    private class Holder(val name: String?)

    @Test
    fun nullToDashAdaptersReadNullAsDash() {
        for (adapter in listOf(NullToDashAdapter(), NullToDashStringAdapter())) {
            val gson = GsonBuilder().registerTypeAdapter(String::class.java, adapter).create()
            assertEquals("--", gson.fromJson("""{"name":null}""", Holder::class.java).name)
            assertEquals("x", gson.fromJson("""{"name":"x"}""", Holder::class.java).name)
            // Writing keeps null rather than a dash, so both adapters change only how a null is
            // read.
            assertEquals("""{"name":null}""", gson.newBuilder().serializeNulls().create().toJson(Holder(null)))
        }
    }
}
