package timing

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Makes date-times from a number of seconds since the epoch.
 */
object TimestampFactory {
    /**
     * Multiplying by a Long keeps the result in Long, so even Int.MAX_VALUE seconds convert to
     * milliseconds without overflow.
     */
    fun fromSeconds(seconds: Int): DateTime {
        return DateTime(seconds * 1000L, DateTimeZone.getDefault())
    }
}
