/*
 * Exposes a Joda Duration as whole seconds, truncating leftover milliseconds, e.g. 2999 ms gives
 * 2.
 */
package app.time

import org.joda.time.Duration

val Duration.seconds: Int
    get() = (millis/1000).toInt()
