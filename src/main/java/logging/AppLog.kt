/*
 * Writes the prefix and msg joined into one message at error or warning level. A null msg appears
 * as the text "null".
 */
package logging

import android.util.Log

/** Logs a failure message as prefix + detail under the caller's tag. */
object AppLog {
    fun error(prefix: String, msg: String?, tag: String) {
        Log.e(tag, prefix + msg)
    }

    fun warn(prefix: String, msg: String?, tag: String) {
        Log.w(tag, prefix + msg)
    }
}
