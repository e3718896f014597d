package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import com.google.protobuf.ByteString
import gatewayprotocol.v1.Message
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/** The session token sent with each init request: the one the repository holds. */
class SessionTokenProvider(private val repository: DataRepository) {
    fun getToken(): ByteString = repository.sessionToken()
}

/** What the init request tells about the device and the app. */
class InitContext(val deviceInfo: StaticDeviceInfo, val dynamicInfo: DynamicDeviceInfo, val customValue: String?, private val data: () -> ByteString?) {
    fun loadData(): ByteString? = data()
}

/** Device facts that stay put: the ids and labels handed in, sizes read from the framework. */
class StaticDeviceInfo(private val id: String, private val identifier: String, private val storedId: () -> String?, systemLabel: String, extraInfo: String) {
    val totalSpace: Lazy<Long> = lazy { StatFs(Environment.getDataDirectory().path).totalBytes }
    val totalMemory: Lazy<Long> = lazy {
        ActivityManager.MemoryInfo().also { AppContext.context?.getSystemService(ActivityManager::class.java)?.getMemoryInfo(it) }.totalMem
    }
    val systemLabel: Lazy<String> = lazyOf(systemLabel)
    val extraInfo: Lazy<String> = lazyOf(extraInfo)

    fun fetchId(): String = id

    fun getIdentifier(): String = identifier

    fun getStoredId(): String? = storedId()
}

/** Device facts read anew on each call; -1 where the framework tells nothing. */
class DynamicDeviceInfo {
    fun getTelephonyManager(): TelephonyManager? = AppContext.context?.getSystemService(TelephonyManager::class.java)

    private fun battery(): Intent? = AppContext.context?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    /** The battery charge as a fraction of its scale. */
    fun getLevel(): Double =
        battery()?.let { it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / it.getIntExtra(BatteryManager.EXTRA_SCALE, 1).toDouble() } ?: -1.0

    fun getStatus(): Int = battery()?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1

    @Suppress("DEPRECATION")
    fun getConnectionType(): ConnectionType {
        val network = AppContext.context?.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo
        return when {
            network == null || !network.isConnected -> ConnectionType.NONE
            network.type == ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI
            network.type == ConnectivityManager.TYPE_MOBILE -> ConnectionType.CELLULAR
            else -> ConnectionType.NONE
        }
    }
}

enum class ConnectionType { NONE, WIFI, CELLULAR }

/** Where an init blob may be stored. */
class InitBlobStore(val storage: Map<String, Any?>, val key: String)

/** The stored capabilities configuration, and the explicit overrides that win over it. */
class CapabilityConfig(val storage: Map<String, Any?>, val key: String, private val overrides: Map<String, String>) {
    fun readValue(name: String): String? = overrides[name]
}

/** The app's metadata, sent filtered by its selector. */
class ExtraDataHolder(val metadata: AppMetadata)

class AppMetadata(val source: JsonSource, val selector: FilterSelector)

class JsonSource(@Volatile var data: JSONObject?)

class FilterSelector(private val spec: FilterSpec?) {
    fun resolve(): FilterSpec? = spec
}

class MetadataCollector(private val collector: () -> Message?) {
    fun collect(): Message? = collector()
}

class SessionIdSource(val sessionId: StateFlow<String?>)

class ScreenInfoSource(val info: Lazy<Message>)

object SharedPreferencesReader {
    fun getString(file: String, key: String): String? = AppContext.context?.getSharedPreferences(file, Context.MODE_PRIVATE)?.getString(key, null)
}
