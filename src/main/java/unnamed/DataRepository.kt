/*
 * Holds the SDK's stored state as StateFlows and volatile fields, each keeping the last value
 * written to it. DataRepository exposes the token counters, consented events, session token and
 * id, and the configuration. DataRepositoryImpl backs these with fields that start empty or unset,
 * and TokenState and Settings hold a token and string settings by key. @Volatile and
 * ConcurrentHashMap make each single write visible to other threads. Nothing here makes a read
 * followed by a write atomic.
 */
package unnamed

import com.google.protobuf.ByteString
import gatewayprotocol.v1.Configuration
import gatewayprotocol.v1.w1
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The SDK's stored state. */
interface DataRepository {
    val tokenCounters: MutableStateFlow<TokenCounters>
    val consentedEvents: StateFlow<w1>

    fun sessionToken(): ByteString

    fun sessionId(): String?

    fun getConfiguration(): Configuration
}

data class TokenCounters(val primaryCount: Int, val secondaryCount: Int, val tertiaryCount: Int)

/** Each value is what was last stored in it; bytes are empty and the rest unset until then. */
class DataRepositoryImpl : DataRepository {
    /**
     * Starts at all zeros. As a MutableStateFlow, it lets a caller change it atomically through
     * update, and slow collectors skip to the newest value.
     */
    override val tokenCounters = MutableStateFlow(TokenCounters(0, 0, 0))
    override val consentedEvents = MutableStateFlow(w1())
    @JvmField val tokenState = TokenState()
    @JvmField val settings = Settings()
    @JvmField val sessionIdState = MutableStateFlow<String?>(null)
    @JvmField @Volatile var initPayload: InitPayload? = null
    @JvmField @Volatile var token: ByteString = ByteString.EMPTY
    @JvmField @Volatile var privacy: ByteString = ByteString.EMPTY
    @JvmField @Volatile var initData: ByteString = ByteString.EMPTY
    @JvmField @Volatile var configuration = Configuration()

    override fun sessionToken(): ByteString = token

    /**
     * Null until a value is written to sessionIdState.
     */
    override fun sessionId(): String? = sessionIdState.value

    override fun getConfiguration(): Configuration = configuration

    fun getPrivacy(): ByteString = privacy

    fun getInitData(): ByteString = initData
}

class TokenState {
    @JvmField @Volatile var value: ByteString = ByteString.EMPTY

    fun current(): ByteString = value
}

/** Stored settings by key. */
class Settings {
    @JvmField val values = ConcurrentHashMap<String, String>()

    /**
     * Null for any key that was never put into values.
     */
    fun read(key: String): String? = values[key]
}

/** What the init payload carries beside the request. */
class InitPayload(val extras: Map<String, String>?)
