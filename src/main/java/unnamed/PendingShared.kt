// Placeholders until the NotificationPayload, SuspendTask and gateway init request issues land: their real classes replace these.
package unnamed

/** Placeholder of the kinded ServiceBundle; its six-part constructor below moves onto the real class. */
class ServiceBundle(val kind: Int) {
    var configRepository: ConfigRepository? = null
    var sessionRepository: SessionRepository? = null
    var scopeHolder: ScopeHolder? = null
    var dataRepository: DataRepository? = null
    var metricsTracker: MetricsTracker? = null
    var clockSource: ClockSource? = null

    /** The bundle that SwitchingProvider index 0 builds. */
    constructor(
        configRepository: ConfigRepository,
        sessionRepository: SessionRepository,
        scopeHolder: ScopeHolder,
        dataRepository: DataRepository,
        metricsTracker: MetricsTracker,
        clockSource: ClockSource,
    ) : this(0) {
        this.configRepository = configRepository
        this.sessionRepository = sessionRepository
        this.scopeHolder = scopeHolder
        this.dataRepository = dataRepository
        this.metricsTracker = metricsTracker
        this.clockSource = clockSource
    }
}

class ScopeHolder

class ImpressionTracker

interface DataRepository

class DataRepositoryImpl : DataRepository
