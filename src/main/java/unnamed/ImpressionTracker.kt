package unnamed

import java.io.File

/** Keeps the directory where ad impressions are cached, if there is one. */
class ImpressionTracker(private val cacheDirectory: File?) {
    fun getCacheDirectory(): File? = cacheDirectory
}
