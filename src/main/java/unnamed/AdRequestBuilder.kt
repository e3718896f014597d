package unnamed

import com.unity3d.ads.AdFormat
import com.unity3d.ads.UnityAds
import com.unity3d.ads.datastore.c
import com.google.protobuf.ByteString
import gatewayprotocol.v1.e
import gatewayprotocol.v1.f
import gatewayprotocol.v1.g2
import gatewayprotocol.v1.w1
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class AdRequestBuilder(
    val requestSender: RequestSender,
    val protoFactory: ProtoFactory,
    val signalProvider: SignalProvider,
    val deviceInfoProvider: DeviceInfoProvider,
    val dataStoreWrapper: DataStoreWrapper,
    val identifierProvider: AppSetIdSource,
    val mediationMapper: MediationMapper,
) {
    /**
     * Builds one ad request from the current signals, device info and stored data, wraps it and
     * returns whatever the sender returns.
     */
    suspend fun buildRequest(
        placement: String,
        legacyPlacement: ByteString,
        serializedMetadata: f?,
        adRequestParams: AdRequestParams?
    ): Any? {
        // Every setter below is preceded by c() on this builder; keep that pairing when adding a
        // field.
        val serialized3 = e.Q()
        val dsl = x4(serialized3)
        val state = (protoFactory as DefaultProtoFactory).state.h() as w1
        serialized3.c()
        e.N(serialized3.b as e, state)

        val signals = signalProvider.fetchSignals()
        serialized3.c()
        e.y(serialized3.b as e, signals)
        val currentSignals = signalProvider.currentSignals()
        serialized3.c()
        e.z(serialized3.b as e, currentSignals)
        serialized3.c()
        e.B(serialized3.b as e, legacyPlacement)
        serialized3.c()
        e.C(serialized3.b as e, placement)
        serialized3.c()
        e.D(serialized3.b as e)

        // Fall back to the default instance when the store can't be read
        val stored = dataStoreWrapper.dataStore.data
            .catch { emit(c.getDefaultInstance()) }
            .first() as c
        // first() reads a single snapshot, so later store changes do not reach this request.
        serialized3.c()
        e.E(serialized3.b as e, stored.G())

        val deviceInfo = deviceInfoProvider.deviceInfo()
        serialized3.c()
        e.A(serialized3.b as e, deviceInfo)

        // Non-null metadata always makes this a banner request, even when the params ask for
        // rewarded offers.
        if (serializedMetadata != null) {
            serialized3.c()
            e.G(serialized3.b as e, a5.AD_REQUEST_TYPE_BANNER)
            serialized3.c()
            e.H(serialized3.b as e, serializedMetadata)
        } else if (
            adRequestParams?.kind == AdRequestKind.REWARDED_OFFERS
        ) {
            serialized3.c()
            e.G(serialized3.b as e, a5.AD_REQUEST_TYPE_REWARDED_OFFERS)
        } else {
            serialized3.c()
            e.G(serialized3.b as e, a5.AD_REQUEST_TYPE_FULLSCREEN)
        }

        // Without metadata and without params, the format falls back to AdFormat.UNSPECIFIED.
        val format = if (serializedMetadata != null) {
            unnamed.AdFormat.AD_FORMAT_BANNER
        } else {
            AdFormatMapper.toProto(adRequestParams?.adFormat ?: AdFormat.UNSPECIFIED)
        }
        serialized3.c()
        e.I(serialized3.b as e, format)

        // The app set id is set only when one is available.
        identifierProvider.getAppSetId()?.let {
            val appSetId = ByteString.copyFromUtf8(it)
            serialized3.c()
            e.F(serialized3.b as e, appSetId)
        }

        // The user identifier goes out only on rewarded-offers requests and is skipped when null.
        if (adRequestParams?.kind == AdRequestKind.REWARDED_OFFERS) {
            UnityAds.getUserIdentifier()?.let {
                serialized3.c()
                e.M(serialized3.b as e, it)
            }
        }

        if (adRequestParams != null) {
            adRequestParams.mediationAdUnitId?.let { dsl::mediationAdUnitId.set(it) }
            adRequestParams.mediationInfo?.let {
                val mediation = mediationMapper.map(it)
                serialized3.c()
                e.L(serialized3.b as e, mediation)
            }
            // Extras are merged into the existing map rather than replacing it.
            serialized3.c()
            e.K(serialized3.b as e).putAll(adRequestParams.extras)
        }

        val adRequest = serialized3.a() as e
        val wrapper = g2.O()
        wrapper.c()
        g2.C(wrapper.b as g2, adRequest)
        val serializeRequest = wrapper.a() as g2

        return requestSender.send(serializeRequest)
    }
}
