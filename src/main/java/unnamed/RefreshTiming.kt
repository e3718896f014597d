package unnamed

enum class RefreshTiming { DEFAULT }

/** Milliseconds between two refreshes of an ad. */
@JvmField
val DEFAULT_INTERVAL: Long? = 30_000L
