package unnamed

import android.content.Context

/** The services one component works with, in the order its constructor takes them; [kind] tells which set. */
class ServiceBundle private constructor(val kind: Int, val parts: List<Any?>) {
    constructor(context: Context, factory: KindedFactory, supplier: KindedSupplier, kind: Int) :
        this(kind, listOf(context, factory, supplier))

    constructor(
        configRepository: ConfigRepository,
        sessionRepository: SessionRepository,
        scopeHolder: ScopeHolder,
        dataRepository: DataRepository,
        metricsTracker: MetricsTracker,
        clockSource: ClockSource,
    ) : this(0, listOf(configRepository, sessionRepository, scopeHolder, dataRepository, metricsTracker, clockSource))
}
