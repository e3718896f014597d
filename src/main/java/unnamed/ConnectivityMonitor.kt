package unnamed

import com.unity3d.ads.UnityAdsInitModuleListener
import gatewayprotocol.v1.v0
import kotlinx.coroutines.CoroutineDispatcher

/** Reads the native modules' init params (SuspendTask kind 3); callers read on [dispatcher] while [availability] allows. */
class ConnectivityMonitor(
    @JvmField val listenerSource: ModuleRegistry,
    @JvmField val diagnostics: ScopeHolder,
    val dispatcher: CoroutineDispatcher,
    val availability: Availability,
) {
    @Suppress("UNCHECKED_CAST")
    fun readEntries(): List<v0> = SuspendTask(this, null, 3).invokeSuspend(Unit) as List<v0>
}

fun interface Availability {
    fun isAvailable(): Boolean
}

/** The native modules, looked up on first use. */
class ModuleRegistry(modules: () -> List<UnityAdsInitModuleListener>) {
    @JvmField val moduleListeners: Lazy<List<UnityAdsInitModuleListener>> = lazy(modules)
}

/** What the modules are handed when asked for their init params. */
object InitParamsContext
