package unnamed

import android.content.pm.ApplicationInfo
import com.google.protobuf.ByteString
import com.unity3d.ads.MediationInfo
import gatewayprotocol.v1.Message
import gatewayprotocol.v1.a2
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Whether mediation is bypassed for the given mediation info. */
class MediationResolver(private val bypassed: (MediationInfo?) -> Boolean?) {
    fun resolve(info: MediationInfo?): Lazy<Boolean?> = lazy { bypassed(info) }
}

/** The one-time startup work, run in [scope] once [started] is claimed. */
class StartupTracker(val scope: CoroutineScope, val startup: suspend () -> Unit) {
    val started = AtomicBoolean(false)
}

class TimestampProvider {
    fun current(): Long = System.currentTimeMillis()
}

/** Gives what [read] reads, on each call. */
class Source<T>(private val read: () -> T) {
    fun get(): T = read()
}

class Loader<T>(private val read: suspend () -> T) {
    suspend fun load(): T = read()
}

/** The class, looked up by name once, whose static isConnected() tells the connection state. */
class ConnectivityInspector(className: String) {
    val reflection = ReflectedClass(className)
}

class ReflectedClass(name: String) {
    val targetClass: Lazy<Class<*>?> = lazy {
        try {
            Class.forName(name)
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}

class TestModeReader(val store: TestModeStore)

/** Test-mode values read from [source]; [cache] keeps each value's holder once made. */
class TestModeStore(val source: Map<String, Any?>) {
    val cache = ConcurrentHashMap<String, Any>()
}

/** The lifecycle state, and the background state part kept in [store]. */
class StateProvider(private val state: Source<Message>, val store: StateStore) {
    fun currentState(): Message = state.get()
}

/** The last background state part loaded, or a default one while none is. */
class StateStore(private val loader: Loader<a2>) {
    @Volatile
    var cached: a2? = null
    val defaultValue: Lazy<a2> = lazy { a2() }

    suspend fun refresh(): a2 = loader.load().also { cached = it }
}

/** The coherence values: native reads by index, and the WASM library once one is loaded. */
class Coherence(private val reader: (Int) -> ByteArray?, val diagnostics: DiagnosticsSender, val logger: ErrorLogger) {
    val lock = Any()
    var library: CoherenceLibrary? = null

    fun read(index: Int): ByteArray? = reader(index)
}

/** Stand-in for the WASM coherence library host: runs the module it was handed. */
class CoherenceLibrary(private val module: (ByteArray) -> ByteArray?) {
    fun execute(input: ByteArray): ByteArray? = module(input)
}

/** Hands each named diagnostic value on. */
class DiagnosticsSender(private val sink: (String, Double) -> Unit) {
    fun send(name: String, value: Double) = sink(name, value)
}

/** Body of the initialization's async parts: kind 0 loads the request part, kind 1 the background state part. */
class CoroutineAsyncBody(private val payload: Any?, private val completion: Any?, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val owner = payload as SdkInitializer
        return if (kind == 0) owner.requestPartLoader.load() else owner.stateProvider.store.refresh()
    }
}

/** Body of the initialization's campaign state part. */
class SecondaryAsyncBody(private val payload: Any?, private val completion: Any?, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = (payload as SdkInitializer).campaignStateLoader.load()
}

/** Runs the startup work of the tracker. */
class StartupTask(private val payload: Any?, private val completion: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = (payload as StartupTracker).startup()
}

/** Completion handler; kind 3 cancels the job it holds. */
class CancelHandle(private val kind: Int, private val payload: Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = (payload as Job).cancel()
}

class ResultHolder(val kind: Int) {
    var value: Any? = null
}

/** Where an initialization token came from. */
enum class ResultState { STORED, FETCHED }

data class InitResult(val message: gatewayprotocol.v1.g0, val state: InitState, val resultState: ResultState)

object UuidBytes {
    /** The 16 bytes of the UUID, most significant half first. */
    fun toByteString(uuid: UUID): ByteString =
        ByteString.copyFrom(ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array())
}

/**
 * Kinded value lambda: kind 2 tells whether the app is debuggable. create() makes a holder that
 * computes its value once, on first read.
 */
class ValueFactory(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = (AppContext.context?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0

    companion object {
        fun create(source: Any?, fn: (Any?, Any?) -> Any?) = ValueHolder(source, fn)
    }
}

class ValueHolder(source: Any?, fn: (Any?, Any?) -> Any?) {
    val value: Any? by lazy { fn(source, null) }
}

/** Kinded two-argument lambda; kind 9 reads the exchange test mode of its store. */
class Function2Lambda(private val kind: Int, private val payload: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(source: Any?, unused: Any?): Any? = (payload as TestModeStore).source["ExchangeTestMode"]
}

/** A value computed once, on first read. */
class LazyFlag(initializer: () -> Any?) {
    val value: Any? by lazy(initializer)
}

/** A request builder and the init blob it carries. */
class RequestBuilder(val builder: MessageBuilder) {
    var uadsInitBlob: ByteString
        get() = (builder.instance as? gatewayprotocol.v1.l0)?.get("U") as ByteString? ?: ByteString.EMPTY
        set(value) {
            builder.copyOnWrite()
            gatewayprotocol.v1.l0.U(builder.instance as gatewayprotocol.v1.l0, value)
        }
}
