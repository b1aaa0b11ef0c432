/*
 * Forwards log calls to android.util.Log by level: trace and print both write verbose, debug
 * writes debug, and log and info both write info.
 */
package app.strings

import android.util.Log

/** The app's log calls, over android.util.Log. */
object AppLog {
    @JvmStatic fun trace(tag: String, msg: String) { Log.v(tag, msg) }
    @JvmStatic fun print(tag: String, msg: String) { Log.v(tag, msg) }
    @JvmStatic fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun log(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun info(tag: String, msg: String) { Log.i(tag, msg) }
}
