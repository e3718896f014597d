package unnamed

import android.content.Context

/** The application context, kept once the SDK starts. */
object AppContext {
    @JvmField
    @Volatile
    var context: Context? = null
}
