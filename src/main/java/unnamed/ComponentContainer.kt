package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** Names one entry of the container: a qualifier ("" when there is none) and the Kotlin class asked for. */
data class QualifierKey(val qualifier: String, val type: KClass<*>)

object ReflectionFactory {
    /** The Kotlin class of a Java class; equal to `X::class` for the same X. */
    @JvmStatic
    fun getOrCreateKotlinClass(type: Class<*>): KClass<*> = type.kotlin
}

/** Holds a provider for each key; every resolve asks the provider again. */
class ComponentContainer {
    private val providers = ConcurrentHashMap<QualifierKey, Provider>()

    fun register(key: QualifierKey, provider: Provider) {
        providers[key] = provider
    }

    /** Throws NoSuchElementException for a key that nothing was registered under. */
    fun resolve(key: QualifierKey): Any? = providers.getValue(key).invoke()
}

/**
 * Starts the SDK's component graph over the application's context: registers the leaves it creates,
 * then each product of SwitchingProvider as SwitchingProvider(container, index) under its class.
 */
fun startComponents(context: Context): ComponentContainer {
    AppContext.context = context.applicationContext
    val container = ComponentContainer()
    fun leaf(value: Any, type: KClass<*> = value::class, qualifier: String = "") =
        container.register(QualifierKey(qualifier, type), object : Provider {
            override fun invoke(): Any = value
        })
    leaf(Dispatchers.Default, CoroutineDispatcher::class, "default_dispatcher")
    leaf(Dispatchers.Main, CoroutineDispatcher::class, "main_dispatcher")
    leaf(Dispatchers.IO, CoroutineDispatcher::class, "io_dispatcher")
    leaf(SupervisorJob(), Job::class, "public_job")
    leaf(SdkScope(), qualifier = "sdk")
    leaf(AdRequestKey(), qualifier = "ad_req")
    val networkClient = NetworkClient()
    leaf(PrivacyFsmFactory(networkClient, Dispatchers.IO, "privacy.pb"), qualifier = "privacy.pb")
    leaf(RefreshScope(), qualifier = "ad_refresh_scope")
    leaf(ScopeConfig(Dispatchers.Default))
    leaf(ScopeHolder())
    leaf(ImpressionTracker(context.cacheDir))
    leaf(ProcessLifecycle.instance, LifecycleOwner::class)
    leaf(DataRepositoryImpl(), DataRepository::class)
    leaf(AndroidLifecycleDataSource())
    listOf(
        networkClient, ConfigRepository(), SessionRepository(), MetricsTracker(), ClockSource(),
        StorageManager(), EventBus(), BannerRequest(), InterstitialRequest(), PrivacyStore(), PrivacyPolicy(),
        DeviceInfo(), TimeoutPolicy(), SessionTracker(), RetryPolicy(), ConfigValidator(), HttpTransport(),
        ResponseParser(), ErrorMapper(), SessionResolver(), BidRequestBuilder(), ExperimentStore(),
        AdConfigRepository(), ClockProvider(), ConsentState(), ConnectionMonitor(), ExperimentScope(),
        CacheConfig(), RefreshHandler(), AdConfigLoader(), AdEventReporter(),
    ).forEach { leaf(it) }
    // Position in this list is the product's index in SwitchingProvider; 28 falls to its default branch.
    listOf(
        ServiceBundle::class, DispatcherHolder::class, EmptyListResult::class, ConfigLoader::class,
        RequestScope::class, AdLoader::class, AdController::class, CacheBridge::class, ConsentDelegate::class,
        ReportUploader::class, ConfigResolver::class, PrivacyAdapter::class, AdServiceBundle::class,
        ImpressionRecorder::class, AdPresenter::class, InterstitialLoader::class, AdScheduler::class,
        AdRefreshGate::class, RefreshSession::class, CoroutineScope::class, BannerLoader::class,
        MainDispatcherHolder::class, PrivacyProto::class, DispatcherFacade::class, AdShowController::class,
        PrivacyController::class, PrivacyRouter::class, AdTracker::class, ProcessMonitor::class,
    ).forEachIndexed { index, type -> container.register(QualifierKey("", type), SwitchingProvider(container, index)) }
    return container
}
