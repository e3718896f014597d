/*
 * Declares the components that SwitchingProvider builds and the parts that startComponents
 * registers as leaves. Each component takes its parts through its constructor and keeps them as
 * read-only properties, so all wiring lies in who constructs them. The container's leaf providers
 * return the one instance they were handed, so components that resolve the same leaf share it; for
 * example, NetworkClient is one instance for PrivacyFsmFactory and every component. SdkScope is a
 * coroutine context element keyed by its companion. ScopeConfig carries the context that scopes
 * built from the container run in, which is Dispatchers.Default in startComponents. The leaf
 * classes at the end have no members.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

// The components that SwitchingProvider builds (its index in front); each keeps the parts it is handed.

/* 1 */ class DispatcherHolder(val defaultDispatcher: CoroutineDispatcher, val scopeHolder: ScopeHolder)

/* 2 */ class EmptyListResult(val kind: Int)

/* 3 */ class ConfigLoader(val networkClient: NetworkClient, val scopeConfig: ScopeConfig, val dataRepository: DataRepository)

/* 4 */ class RequestScope(val defaultDispatcher: CoroutineDispatcher, val sdkScope: SdkScope)

/* 5 */ class AdLoader(
    val networkClient: NetworkClient,
    val storageManager: StorageManager,
    val eventBus: EventBus,
    val mainDispatcher: CoroutineDispatcher,
    val defaultDispatcher: CoroutineDispatcher,
    val scopeHolder: ScopeHolder,
)

/* 6 */ class AdController(
    val defaultDispatcher: CoroutineDispatcher,
    val bannerRequest: BannerRequest,
    val interstitialRequest: InterstitialRequest,
    val adRequestKey: AdRequestKey,
    val adPresenter: AdPresenter,
    val dataRepository: DataRepository,
    val serviceBundle: ServiceBundle,
    val lifecycleOwner: LifecycleOwner,
    val scopeHolder: ScopeHolder,
    val processMonitor: ProcessMonitor,
)

/* 7 */ class CacheBridge(val dataRepository: DataRepository)

/* 8 */ class ConsentDelegate(
    val privacyStore: PrivacyStore,
    val scopeHolder: ScopeHolder,
    val privacyPolicy: PrivacyPolicy,
    val dataRepository: DataRepository,
    val configResolver: ConfigResolver,
    val deviceInfo: DeviceInfo,
    val clockSource: ClockSource,
)

/* 9 */ class ReportUploader(
    val dataRepository: DataRepository,
    val networkClient: NetworkClient,
    val timeoutPolicy: TimeoutPolicy,
    val scopeHolder: ScopeHolder,
    val sessionTracker: SessionTracker,
)

/* 10 */ class ConfigResolver(val dataRepository: DataRepository, val retryPolicy: RetryPolicy, val configValidator: ConfigValidator)

/* 11 */ class PrivacyAdapter(val privacyProto: PrivacyProto)

/* 12 */ class AdServiceBundle(
    val httpTransport: HttpTransport,
    val dataRepository: DataRepository,
    val scopeHolder: ScopeHolder,
    val defaultDispatcher: CoroutineDispatcher,
    val responseParser: ResponseParser,
    val errorMapper: ErrorMapper,
    val lifecycleOwner: LifecycleOwner,
    val lifecycleDataSource: AndroidLifecycleDataSource,
    val sessionTracker: SessionTracker,
    val networkClient: NetworkClient,
    val reportUploader: ReportUploader,
    val sessionResolver: SessionResolver,
)

/* 13 */ class ImpressionRecorder(val impressionTracker: ImpressionTracker, val dataRepository: DataRepository)

/* 14 */ class AdPresenter(
    val lifecycleOwner: LifecycleOwner,
    val bidRequestBuilder: BidRequestBuilder,
    val scopeHolder: ScopeHolder,
    val experimentStore: ExperimentStore,
    val requestScope: RequestScope,
    val bannerLoader: BannerLoader,
    val impressionRecorder: ImpressionRecorder,
    val adRefreshGate: AdRefreshGate,
    val dataRepository: DataRepository,
    val refreshSession: RefreshSession,
)

/* 15 */ class InterstitialLoader(
    val adLoader: AdLoader,
    val adConfigRepository: AdConfigRepository,
    val adServiceBundle: AdServiceBundle,
    val clockProvider: ClockProvider,
    val httpTransport: HttpTransport,
    val dataRepository: DataRepository,
    val scopeHolder: ScopeHolder,
    /** Builds a new AdServiceBundle each time it is invoked. */
    val adServiceBundleProvider: Provider,
)

/* 16 */ class AdScheduler(
    val adController: AdController,
    val scopeHolder: ScopeHolder,
    val privacyPolicy: PrivacyPolicy,
    val cacheBridge: CacheBridge,
    val dataRepository: DataRepository,
    val lifecycleOwner: LifecycleOwner,
    val deviceInfo: DeviceInfo,
    val consentState: ConsentState,
    val clockSource: ClockSource,
    val connectionMonitor: ConnectionMonitor,
    val experimentScope: ExperimentScope,
)

/* 17 */ class AdRefreshGate(val cacheConfig: CacheConfig, val scopeHolder: ScopeHolder)

/* 18 */ class RefreshSession

/* 20 */ class BannerLoader(
    val adLoader: AdLoader,
    val adConfigRepository: AdConfigRepository,
    val adServiceBundle: AdServiceBundle,
    val clockProvider: ClockProvider,
    val httpTransport: HttpTransport,
    val scopeHolder: ScopeHolder,
)

/* 21 */ class MainDispatcherHolder(val mainDispatcher: CoroutineDispatcher)

/* 22: PrivacyProto, in Privacy_pb.kt */

/* 23 */ class DispatcherFacade(val defaultDispatcher: CoroutineDispatcher)

/* 24 */ class AdShowController(val dataRepository: DataRepository)

/* 25 */ class PrivacyController(val dataRepository: DataRepository)

/* 26 */ class PrivacyRouter(val privacyController: PrivacyController, val adShowController: AdShowController)

/* 27 */ class AdTracker(val adConfigLoader: AdConfigLoader, val adEventReporter: AdEventReporter, val lifecycleDataSource: AndroidLifecycleDataSource)

/* 28 and any index outside 0..27 */ class ProcessMonitor(val dataRepository: DataRepository, val scopeHolder: ScopeHolder)

/** The context that scopes built from the container run in. */
class ScopeConfig(@JvmField val context: CoroutineContext)

/** Marks a coroutine context as the SDK's. */
class SdkScope : AbstractCoroutineContextElement(SdkScope) {
    /**
     * Because this is the key handed to AbstractCoroutineContextElement, context[SdkScope] finds
     * the element. A context keeps one element per key, so adding a second SdkScope replaces the
     * first.
     */
    companion object Key : CoroutineContext.Key<SdkScope>
}

// Parts that the components only hold.
class ConfigRepository
/**
 * Has no members, so its instances are only told apart by identity; resolving its key always
 * returns the one instance made in startComponents.
 */
class SessionRepository
class MetricsTracker
class ClockSource
/**
 * startComponents builds a single instance. It passes that instance to PrivacyFsmFactory and
 * registers it as a leaf, so ConfigLoader, AdLoader, ReportUploader and AdServiceBundle all get
 * that same client.
 */
class NetworkClient
class StorageManager
class EventBus
/**
 * Among this file's components, only AdController takes it, beside InterstitialRequest.
 */
class BannerRequest
class InterstitialRequest
/**
 * Registered with qualifier "ad_req", so it resolves only by QualifierKey("ad_req",
 * AdRequestKey::class). The empty qualifier makes resolve throw NoSuchElementException.
 */
class AdRequestKey
class PrivacyStore
/**
 * Shared by ConsentDelegate and AdScheduler through the one leaf instance.
 */
class PrivacyPolicy
class DeviceInfo
class TimeoutPolicy
class SessionTracker
class RetryPolicy
class ConfigValidator
/**
 * Held by AdServiceBundle, InterstitialLoader and BannerLoader. All three get the same leaf
 * instance.
 */
class HttpTransport
class ResponseParser
class ErrorMapper
class SessionResolver
class BidRequestBuilder
class ExperimentStore
class AdConfigRepository
class ClockProvider
class ConsentState
class ConnectionMonitor
class ExperimentScope
/**
 * Only AdRefreshGate takes it among the components declared here.
 */
class CacheConfig
/**
 * Registered under qualifier "ad_refresh_scope", not the empty one, so a lookup must name that
 * qualifier.
 */
class RefreshScope
class RefreshHandler
class AdConfigLoader
/**
 * Paired with AdConfigLoader and the lifecycle data source in AdTracker.
 */
class AdEventReporter
