package unnamed

import androidx.datastore.core.DataStore
import com.unity3d.ads.MediationInfo
import com.unity3d.ads.datastore.c
import gatewayprotocol.v1.Mediation
import gatewayprotocol.v1.Message
import gatewayprotocol.v1.e
import gatewayprotocol.v1.g2
import gatewayprotocol.v1.k0
import gatewayprotocol.v1.w1

/** What an ad request asks for, beside its placement. */
class AdRequestParams(
    val kind: AdRequestKind,
    val adFormat: com.unity3d.ads.AdFormat?,
    val mediationAdUnitId: String?,
    val mediationInfo: MediationInfo?,
    val extras: Map<String, String>,
)

enum class AdRequestKind { DEFAULT, REWARDED_OFFERS }

/** Ad request types of the gateway protocol. */
enum class AdRequestType { AD_REQUEST_TYPE_FULLSCREEN, AD_REQUEST_TYPE_BANNER, AD_REQUEST_TYPE_REWARDED_OFFERS }

/** Ad formats of the gateway protocol. */
enum class AdFormat { AD_FORMAT_UNSPECIFIED, AD_FORMAT_INTERSTITIAL, AD_FORMAT_REWARDED, AD_FORMAT_BANNER }

object AdFormatMapper {
    /** The protocol format of the same name. */
    @JvmStatic
    fun toProto(format: com.unity3d.ads.AdFormat): AdFormat = AdFormat.valueOf("AD_FORMAT_" + format.name)
}

/** DSL view of an ad request builder. */
class AdRequestDsl(val builder: MessageBuilder) {
    var mediationAdUnitId: String
        get() = (builder.instance as e).get("J") as String? ?: ""
        set(value) {
            builder.copyOnWrite()
            e.J(builder.instance as e, value)
        }
}

/** Hands each request on to the transport and returns its answer. */
class RequestSender(private val transport: suspend (g2) -> Any?) {
    suspend fun send(request: g2): Any? = transport(request)
}

/** Reads the signals that go with a request. */
class SignalProvider(private val fetch: () -> Message, private val current: () -> Message) {
    fun fetchSignals(): Message = fetch()

    fun currentSignals(): Message = current()
}

class DeviceInfoProvider(private val read: () -> k0) {
    fun deviceInfo(): k0 = read()
}

interface ProtoFactory

class DefaultProtoFactory(val state: ProtoState) : ProtoFactory

/** The current consent state. */
class ProtoState(private val value: w1) {
    fun current(): w1 = value
}

class DataStoreWrapper(val dataStore: DataStore<c>)

/** The app set id, when one is known. */
class AppSetIdSource(private val appSetId: String?) {
    fun getAppSetId(): String? = appSetId
}

class MediationMapper {
    fun map(info: MediationInfo): Mediation {
        val builder = Mediation.newBuilder()
        info.name?.let { Mediation.setName(builder.instance as Mediation, it) }
        info.version?.let { Mediation.setVersion(builder.instance as Mediation, it) }
        return builder.build() as Mediation
    }
}
