package unnamed

import com.google.protobuf.ByteString
import gatewayprotocol.v1.Message
import gatewayprotocol.v1.c0
import gatewayprotocol.v1.f2
import gatewayprotocol.v1.j0
import gatewayprotocol.v1.s
import kotlin.time.TimeMark
import kotlinx.coroutines.CoroutineScope

/** What an SDK initialization works with; each part is handed in when the SDK starts. */
class SdkInitializer(
    val mediationResolver: MediationResolver,
    val repository: DataRepository,
    val startupTracker: StartupTracker,
    val backgroundScope: CoroutineScope,
    val timestampProvider: TimestampProvider,
    val mediationMapper: MediationMapper,
    val clientInfoProvider: Source<Message>,
    val identifierSource: Source<String?>,
    val connectivityInspector: ConnectivityInspector,
    val testModeReader: TestModeReader,
    /** The token for this initialization and where it came from. */
    val resolveToken: suspend (TimeMark, Boolean?) -> Pair<ByteString, ResultState>,
    val stateProvider: StateProvider,
    val accessProvider: Loader<f2>,
    val sessionProvider: Loader<j0>,
    val coherence: Coherence,
    val requestPartLoader: Loader<s>,
    val campaignStateLoader: Loader<c0>,
    @JvmField val initializer: Initializer,
)

class Initializer(private val block: () -> Any?) {
    fun initialize(): Any? = block()
}
