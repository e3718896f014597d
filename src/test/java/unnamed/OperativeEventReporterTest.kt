/*
 * Checks that OperativeEventReporter turns a load failure into at most one load-error operative
 * event and passes it to the sender. The report helper runs reportLoadError synchronously with a
 * fixed location and collects events in sent, unless a test supplies its own send function. fields
 * decodes the protobuf payload so the asserts can name field numbers. The tests cover the payload
 * fields, the mapping from reason to error type, the order of message fallbacks, and what happens
 * when sending fails.
 */
package unnamed

import com.google.protobuf.ByteString
import com.google.protobuf.CodedInputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class OperativeEventReporterTest {
    /**
     * Events received by the default sender; JUnit makes a new test instance for each test, so
     * every test starts with an empty list.
     */
    private val sent = mutableListOf<OperativeEvent>()
    private val location = ByteString.copyFromUtf8("loc")

    /**
     * runBlocking lets the suspend call finish before the assertions run.
     */
    private fun report(failure: LoadFailure, state: AdLoadState? = null, headerBidding: Boolean = false, send: (OperativeEvent) -> Unit = { sent += it }) =
        runBlocking { OperativeEventReporter(EventSender { send(it) }, ErrorLogger("Test")).reportLoadError(failure, location, state, headerBidding) }

    /** Field number to value (varints as Long, length-delimited as ByteString). */
    private fun fields(payload: ByteString): Map<Int, Any> {
        // Reads tag by tag until readTag returns 0 at the end of input.
        val input = CodedInputStream.newInstance(payload.toByteArray())
        val out = mutableMapOf<Int, Any>()
        while (true) {
            val tag = input.readTag()
            if (tag == 0) return out
            // The field number is tag ushr 3. Wire type 0 is a varint read as Long, and every
            // other wire type is read as length-delimited bytes, so only those two kinds are
            // expected in payloads.
            out[tag ushr 3] = if (tag and 7 == 0) input.readInt64() else input.readBytes()
        }
    }

    @Test
    fun timeoutLoadErrorIsSentWithItsFields() {
        // The mark is set 120 ms in the past, so the elapsed time in field 4 must be at least 120.
        val state = AdLoadState(
            AdObject(ByteString.copyFromUtf8("E"), MetricsProvider(LoadMetrics(enabled = true, firstTimestamp = 10, firstCount = 3)), "p1"),
            TimeSource.Monotonic.markNow() - 120.milliseconds,
        )
        // headerBidding true is expected back as 1 in field 5.
        report(LoadFailure("timeout", detail = "slow", errorData = ByteString.copyFromUtf8("D")), state, headerBidding = true)
        val event = sent.single()
        assertEquals(OperativeEventType.OPERATIVE_EVENT_TYPE_LOAD_ERROR, event.type)
        assertEquals(location, event.location)
        assertEquals(ByteString.copyFromUtf8("E"), event.eventData)
        assertEquals("p1", event.placementId)
        assertEquals(AdFormat.AD_FORMAT_BANNER, event.adFormat)
        val f = fields(event.payload)
        // Field 1 holds the error type as its enum ordinal.
        assertEquals(OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT.ordinal.toLong(), f[1])
        assertEquals(ByteString.copyFromUtf8("slow"), f[2])
        assertEquals(ByteString.copyFromUtf8("D"), f[3])
        assertTrue(f[4] as Long >= 120)
        assertEquals(1L, f[5])
        // Fields 6 and 8 carry the metrics' firstTimestamp 10 and firstCount 3; field 7 never
        // appears, as the key-set check confirms.
        assertEquals(10L, f[6])
        assertEquals(3L, f[8])
        assertEquals(setOf(1, 2, 3, 4, 5, 6, 8), f.keys)
    }

    @Test
    fun reasonsMapToErrorTypesAndOthersSendNothing() {
        val expected = mapOf(
            "asset_cache" to OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_DOWNLOAD_FAILED,
            "adviewer" to OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_AD_VIEWER,
            "gateway" to OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_GATEWAY,
            "invalid_admarkup" to OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_INVALID_AD_MARKUP,
            "timeout_initialization" to OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT,
        )
        // One report per reason, in map order, so sent lines up with the expected values.
        expected.keys.forEach { report(LoadFailure(it)) }
        assertEquals(expected.values.map { it.ordinal.toLong() }, sent.map { fields(it.payload)[1] })

        sent.clear()
        // An unknown reason sends nothing, and so does a CancellationException root cause, even
        // with a known reason.
        report(LoadFailure("unknown"))
        report(LoadFailure("gateway", rootCause = CancellationException("gone")))
        assertTrue(sent.isEmpty())
        // withTimeout throws TimeoutCancellationException, a CancellationException subclass, yet a
        // timeout reported with it is still sent.
        val timeout = runCatching { runBlocking { withTimeout(1) { delay(1000) } } }.exceptionOrNull()!!
        report(LoadFailure("timeout", rootCause = timeout))
        assertEquals(1, sent.size)
    }

    @Test
    fun messagePrefersRootCauseThenDetailThenFallback() {
        // Message order: the root cause's message wins over detail; without a cause the fallback
        // message is used; with neither, the message is empty.
        report(LoadFailure("gateway", rootCause = IOException("io"), detail = "d"))
        report(LoadFailure("gateway", fallbackMessage = "fb"))
        report(LoadFailure("gateway"))
        assertEquals(listOf("io", "fb", ""), sent.map { (fields(it.payload)[2] as ByteString).toStringUtf8() })
        // With no load state the event has empty event data, no placement or format, and only
        // fields 1 and 2.
        val last = sent.last()
        assertEquals(ByteString.EMPTY, last.eventData)
        assertNull(last.placementId)
        assertNull(last.adFormat)
        assertEquals(setOf(1, 2), fields(last.payload).keys)
    }

    @Test
    fun failedSendIsLoggedAndCancellationRethrown() {
        // An IOException from the sender is caught and logged with the exception attached.
        report(LoadFailure("gateway")) { throw IOException("down") }
        assertTrue(ShadowLog.getLogs().any { it.msg == "Failed to send load_error operative event" && it.throwable is IOException })
        try {
            // A CancellationException from the sender must reach the caller.
            report(LoadFailure("gateway")) { throw CancellationException("stop") }
            fail()
        } catch (e: CancellationException) {
            assertEquals("stop", e.message)
        }
    }
}
