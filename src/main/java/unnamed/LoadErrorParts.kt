/*
 * Describes a failed ad load and reports it. LoadFailure is the exception: its message is detail
 * when set and fallbackMessage otherwise, and rootCause becomes its cause. An AdLoadState pairs
 * the loaded AdObject with the mark its timing is measured from. EventSender packs its arguments
 * into an OperativeEvent for the transport, and ErrorLogger writes to Logcat under its tag.
 */
package unnamed

import android.util.Log
import com.google.protobuf.ByteString
import kotlin.time.DurationUnit
import kotlin.time.TimeMark

/** Why an ad load failed. */
class LoadFailure(
    val reason: String,
    val rootCause: Throwable? = null,
    val detail: String? = null,
    val fallbackMessage: String? = null,
    val errorData: ByteString? = null,
) : Exception(detail ?: fallbackMessage, rootCause)

class AdLoadState(val adObject: AdObject?, val startMark: TimeMark)

class AdObject(val eventData: ByteString?, val metricsProvider: MetricsProvider?, val placementId: String?)

class MetricsProvider(private val metrics: LoadMetrics) {
    fun snapshot(): LoadMetrics = metrics.copy()
}

/** Load metrics; each one may be unset. */
data class LoadMetrics(
    val enabled: Boolean? = null,
    val firstTimestamp: Int? = null,
    val secondTimestamp: Int? = null,
    val firstCount: Long? = null,
    val secondCount: Long? = null,
)

enum class OperativeEventErrorType {
    OPERATIVE_EVENT_ERROR_TYPE_UNSPECIFIED,
    OPERATIVE_EVENT_ERROR_TYPE_DOWNLOAD_FAILED,
    OPERATIVE_EVENT_ERROR_TYPE_AD_VIEWER,
    OPERATIVE_EVENT_ERROR_TYPE_GATEWAY,
    OPERATIVE_EVENT_ERROR_TYPE_INVALID_AD_MARKUP,
    OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT,
}

enum class OperativeEventType { OPERATIVE_EVENT_TYPE_UNSPECIFIED, OPERATIVE_EVENT_TYPE_LOAD_ERROR }

/** A builder seen through a DSL of the given kind. */
class BuilderDsl(val kind: Int, val builder: Any)

object Durations {
    /**
     * A mark taken 1.5 seconds ago gives 1500.0. The duration is converted to a Double, so the
     * fraction of a millisecond is kept.
     */
    fun toMillis(mark: TimeMark): Double = mark.elapsedNow().toDouble(DurationUnit.MILLISECONDS)
}

class OperativeEvent(
    val type: OperativeEventType,
    val location: ByteString,
    val eventData: ByteString,
    val payload: ByteString,
    val placementId: String?,
    val adFormat: AdFormat?,
)

/** Hands each operative event on to the transport. */
class EventSender(private val transport: suspend (OperativeEvent) -> Unit) {
    /**
     * Suspends until the transport returns, so any exception it throws reaches the caller.
     */
    suspend fun sendOperativeEvent(
        type: OperativeEventType,
        location: ByteString,
        eventData: ByteString,
        payload: ByteString,
        placementId: String?,
        adFormat: AdFormat?,
    ) = transport(OperativeEvent(type, location, eventData, payload, placementId, adFormat))
}

class ErrorLogger(private val tag: String) {
    fun logError(message: String, e: Throwable) {
        Log.e(tag, message, e)
    }

    /**
     * Same as logError: both log at error level with the throwable's stack trace.
     */
    fun error(message: String, e: Throwable) = logError(message, e)
}
