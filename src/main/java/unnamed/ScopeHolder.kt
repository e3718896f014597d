package unnamed

import android.util.Log

enum class DiagnosticEventKind {
    DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_PARAMS_STARTED,
    DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_PARAMS_SUCCESS_TIME,
    DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_PARAMS_FAILURE_TIME,
}

/** Sends diagnostic events: each one is handed on to the sink, by default the log. */
class ScopeHolder(private val sink: (DiagnosticEventKind, Double?, Map<*, *>?) -> Unit = { kind, value, tags ->
    Log.d("Diagnostics", "$kind $value $tags")
}) {
    fun sendDiagnosticEvent(kind: DiagnosticEventKind, value: Double? = null, tags: Map<*, *>? = null) = sink(kind, value, tags)
}

object Metrics {
    /** The Java form of [ScopeHolder.sendDiagnosticEvent] with its defaults: the unused slots stay null. */
    @JvmStatic
    fun sendDiagnosticEvent(holder: ScopeHolder, kind: DiagnosticEventKind, value: Double?, tags: Map<*, *>?,
                            a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, mask: Int) = holder.sendDiagnosticEvent(kind, value, tags)
}
