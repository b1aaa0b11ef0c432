/*
 * Turns a color resource into its color int for a context.
 */
package resources

import android.content.Context
import androidx.core.content.ContextCompat

object ResourceUtils {
    fun getColor(context: Context, colorRes: Int) = ContextCompat.getColor(context, colorRes)
}
