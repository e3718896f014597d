/*
 * Builds one ad request from the injected providers and sends it. Values from the state, the
 * signal provider, the data store, device info, the app set id and any request params are set on a
 * single builder. Banner metadata, when present, decides the request type and format; otherwise
 * the params decide them. The built message is nested in an outer message, and requestSender's
 * result for that outer message is returned.
 */
package unnamed

import com.unity3d.ads.AdFormat
import com.unity3d.ads.UnityAds
import com.unity3d.ads.datastore.c
import com.google.protobuf.ByteString
import gatewayprotocol.v1.e
import gatewayprotocol.v1.f
import gatewayprotocol.v1.g2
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
    suspend fun buildRequest(
        placement: String,
        legacyPlacement: ByteString,
        serializedMetadata: f?,
        adRequestParams: AdRequestParams?
    ): Any? {
        val requestBuilder = e.Q()
        val dsl = AdRequestDsl(requestBuilder)
        // The cast requires protoFactory to be a DefaultProtoFactory; any other ProtoFactory
        // throws ClassCastException here.
        val state = (protoFactory as DefaultProtoFactory).state.current()
        // Every e.* setter in this method is preceded by requestBuilder.c(), and new setters
        // should keep that pairing.
        requestBuilder.c()
        e.N(requestBuilder.b as e, state)

        val signals = signalProvider.fetchSignals()
        requestBuilder.c()
        e.y(requestBuilder.b as e, signals)
        val currentSignals = signalProvider.currentSignals()
        requestBuilder.c()
        e.z(requestBuilder.b as e, currentSignals)
        requestBuilder.c()
        e.B(requestBuilder.b as e, legacyPlacement)
        requestBuilder.c()
        e.C(requestBuilder.b as e, placement)
        requestBuilder.c()
        e.D(requestBuilder.b as e)

        // Fall back to the default instance when the store can't be read
        val stored = dataStoreWrapper.dataStore.data
            .catch { emit(c.getDefaultInstance()) }
            .first() as c
        requestBuilder.c()
        e.E(requestBuilder.b as e, stored.G())

        val deviceInfo = deviceInfoProvider.deviceInfo()
        requestBuilder.c()
        e.A(requestBuilder.b as e, deviceInfo)

        // Metadata takes priority, so a request that has metadata is a banner even if the params
        // ask for rewarded offers; null params fall through to fullscreen.
        if (serializedMetadata != null) {
            requestBuilder.c()
            e.G(requestBuilder.b as e, AdRequestType.AD_REQUEST_TYPE_BANNER)
            requestBuilder.c()
            e.H(requestBuilder.b as e, serializedMetadata)
        } else if (
            adRequestParams?.kind == AdRequestKind.REWARDED_OFFERS
        ) {
            requestBuilder.c()
            e.G(requestBuilder.b as e, AdRequestType.AD_REQUEST_TYPE_REWARDED_OFFERS)
        } else {
            requestBuilder.c()
            e.G(requestBuilder.b as e, AdRequestType.AD_REQUEST_TYPE_FULLSCREEN)
        }

        // This follows the same precedence as the type above: metadata forces banner, and
        // otherwise a null params or format maps as UNSPECIFIED.
        val format = if (serializedMetadata != null) {
            unnamed.AdFormat.AD_FORMAT_BANNER
        } else {
            AdFormatMapper.toProto(adRequestParams?.adFormat ?: AdFormat.UNSPECIFIED)
        }
        requestBuilder.c()
        e.I(requestBuilder.b as e, format)

        // The id is set only when one is returned, and it is encoded as UTF-8 bytes.
        identifierProvider.getAppSetId()?.let {
            val appSetId = ByteString.copyFromUtf8(it)
            requestBuilder.c()
            e.F(requestBuilder.b as e, appSetId)
        }

        // The user identifier is sent only with rewarded-offers requests, and is skipped when it
        // is null.
        if (adRequestParams?.kind == AdRequestKind.REWARDED_OFFERS) {
            UnityAds.getUserIdentifier()?.let {
                requestBuilder.c()
                e.M(requestBuilder.b as e, it)
            }
        }

        if (adRequestParams != null) {
            // This field goes through the DSL wrapper on the same builder instead of a direct e.*
            // call.
            adRequestParams.mediationAdUnitId?.let { dsl::mediationAdUnitId.set(it) }
            adRequestParams.mediationInfo?.let {
                val mediation = mediationMapper.map(it)
                requestBuilder.c()
                e.L(requestBuilder.b as e, mediation)
            }
            requestBuilder.c()
            // For a key that is already in the map, putAll keeps the value from extras.
            e.K(requestBuilder.b as e).putAll(adRequestParams.extras)
        }

        // The sent object is the outer g2 message that wraps the built request, not the request
        // itself.
        val adRequest = requestBuilder.a() as e
        val wrapper = g2.O()
        wrapper.c()
        g2.C(wrapper.b as g2, adRequest)
        val request = wrapper.a() as g2

        return requestSender.send(request)
    }
}
