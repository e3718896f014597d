/*
 * Assembles the init request message for the gateway protocol from device build data, stored
 * settings, repository state, connectivity readings and SDK identifiers. buildInitRequest sets the
 * values gathered once per request (flag, ids, static device fields, init blob, network entries,
 * optional metadata, session id and capabilities), then calls populateRequest as its last step for
 * the values read at call time. finishRequest takes an already built request, runs populateRequest
 * on a builder obtained from it, and returns the result. Every static setter call here comes right
 * after a c() call on the builder it writes to, and that pairing is kept throughout.
 */
package unnamed

import android.os.Build
import android.os.SystemClock
import com.google.protobuf.ByteString
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Holds only injected sources plus lazyFlag; no request state is kept between calls, so each build
 * starts from a fresh or supplied message.
 */
class GatewayInitializer(val sessionProvider: SessionTokenProvider, val dataRepository: DataRepository, val initContext: InitContext, val extraDataHolder: ExtraDataHolder, val initBlobStore: InitBlobStore, val metadataCollector: MetadataCollector, val sessionIdSource: SessionIdSource, val connectivityMonitor: ConnectivityMonitor, val capabilityConfig: CapabilityConfig, val screenInfoSource: ScreenInfoSource, val appSetIdSource: AppSetIdSource) {

    /**
     * Read once per buildInitRequest and cast to Boolean before being passed to R, so its value
     * must be a Boolean.
     */
    val lazyFlag: LazyFlag = LazyFlag(ValueFactory(2))

    /**
     * Writes the token and the dynamic device fields into the supplied builder. It starts from
     * b0() of the message being built, adds the fields through x(), and hands the finished
     * sub-message back through Q. In buildInitRequest, Q has already received the static fields at
     * this point.
     */
    suspend fun populateRequest(requestBuilder: RequestBuilder) {
        val token = sessionProvider.getToken()
        requestBuilder.builder.c()
        gatewayprotocol.v1.l0.F(requestBuilder.builder.b as gatewayprotocol.v1.l0, token)

        val currentDeviceInfo = (requestBuilder.builder.b as gatewayprotocol.v1.l0).b0()

        val curBuilder = currentDeviceInfo.x()

        // When no TelephonyManager is available, an empty operator string is sent.
        val networkOperator = initContext.dynamicInfo.getTelephonyManager()?.networkOperator ?: ""
        curBuilder.c()
        gatewayprotocol.v1.k0.D(curBuilder.b as gatewayprotocol.v1.k0, networkOperator)

        // When any link in the context chain is null, -1 is sent as the ui mode.
        val uiConfigInt: Int = AppContext.context?.resources?.configuration?.uiMode ?: -1
        curBuilder.c()
        gatewayprotocol.v1.k0.C(curBuilder.b as gatewayprotocol.v1.k0, uiConfigInt.toLong())

        val level = initContext.dynamicInfo.getLevel()
        curBuilder.c()
        gatewayprotocol.v1.k0.E(curBuilder.b as gatewayprotocol.v1.k0, level)

        val status = initContext.dynamicInfo.getStatus()
        curBuilder.c()
        gatewayprotocol.v1.k0.F(curBuilder.b as gatewayprotocol.v1.k0, status)

        // Boot time in seconds since the epoch
        val bootTimeInt = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000
        // Integer division truncates the result. With currentTimeMillis 1,000,000,500 and
        // elapsedRealtime 400,000, the difference is 999,600,500 ms, which becomes 999,600.
        curBuilder.c()
        gatewayprotocol.v1.k0.G(curBuilder.b as gatewayprotocol.v1.k0, bootTimeInt)

        val localeDef = Locale.getDefault().toString()
        curBuilder.c()
        gatewayprotocol.v1.k0.H(curBuilder.b as gatewayprotocol.v1.k0, localeDef)

        val localesList = mutableListOf<String>()
        // The configured LocaleList is preferred. Only when it is null does the list fall back to
        // every locale the runtime reports as available, which can be a much longer string.
        val configuredLocales = AppContext.context?.resources?.configuration?.locales
        if (configuredLocales != null) {
            for (i in 0 until configuredLocales.size()) {
                localesList.add(configuredLocales.get(i).toString())
            }
        } else {
            for (l in Locale.getAvailableLocales()) {
                localesList.add(l.toString())
            }
        }

        // With locales en_US and fr_FR, this gives "en_US,fr_FR".
        val localesJoined = localesList.joinToString(",")
        curBuilder.c()
        gatewayprotocol.v1.k0.I(curBuilder.b as gatewayprotocol.v1.k0, localesJoined)

        // Only the enum ordinal is mapped. Ordinal 1 becomes "wifi", 2 becomes "cellular", and any
        // other ordinal, including 0, becomes "none". Reordering the enum would change the string
        // that is sent.
        val connectionType = when (initContext.dynamicInfo.getConnectionType().ordinal) {
            1 -> "wifi"
            2 -> "cellular"
            else -> "none"
        }
        curBuilder.c()
        gatewayprotocol.v1.k0.J(curBuilder.b as gatewayprotocol.v1.k0, connectionType)

        val deviceInfoMessage = curBuilder.a() as gatewayprotocol.v1.k0

        requestBuilder.builder.c()
        gatewayprotocol.v1.l0.Q(requestBuilder.builder.b as gatewayprotocol.v1.l0, deviceInfoMessage)

        // Each optional field below follows the same pattern: the setter is called when a value is
        // present, and a separate no-argument call is made otherwise.
        val initBlobData = initContext.loadData()
        if (initBlobData != null) {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.N(requestBuilder.builder.b as gatewayprotocol.v1.l0, initBlobData)
        } else {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.O(requestBuilder.builder.b as gatewayprotocol.v1.l0)
        }

        val auid = SharedPreferencesReader.getString("supersonic_shared_preferen", "auid")
        // An empty stored auid counts as missing, so it takes the T branch rather than being sent
        // as an empty string.
        val rawAuid = if (auid == null || auid.length == 0) null else auid
        if (rawAuid != null) {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.S(requestBuilder.builder.b as gatewayprotocol.v1.l0, rawAuid)
        } else {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.T(requestBuilder.builder.b as gatewayprotocol.v1.l0)
        }

        // Requires the repository to be a DataRepositoryImpl, because the cast throws for any
        // other implementation.
        val privacyBytes = (dataRepository as DataRepositoryImpl).getPrivacy()

        if (!privacyBytes.isEmpty()) {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.G(requestBuilder.builder.b as gatewayprotocol.v1.l0, privacyBytes)
        } else {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.H(requestBuilder.builder.b as gatewayprotocol.v1.l0)
        }

        val metadata = extraDataHolder.metadata
        // The extra JSON is built only when the metadata source has data. That data is flattened
        // with the selector's resolved value and then turned into a string.
        val jsonExtra = metadata.source.data?.let { NotificationPayload(18, it).flatten(metadata.selector.resolve()).toString() }

        if (jsonExtra != null) {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.L(requestBuilder.builder.b as gatewayprotocol.v1.l0, jsonExtra)
        } else {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.M(requestBuilder.builder.b as gatewayprotocol.v1.l0)
        }

        val userId = UnityAds.getUserIdentifier()
        if (userId != null) {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.X(requestBuilder.builder.b as gatewayprotocol.v1.l0, userId)
        } else {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.Y(requestBuilder.builder.b as gatewayprotocol.v1.l0)
        }

        // The app set id is sent as UTF-8 bytes rather than as a string.
        val appSetId = appSetIdSource.getAppSetId()
        if (appSetId != null) {
            val appSetIdBs = ByteString.copyFromUtf8(appSetId)
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.D(requestBuilder.builder.b as gatewayprotocol.v1.l0, appSetIdBs)
        } else {
            requestBuilder.builder.c()
            gatewayprotocol.v1.l0.E(requestBuilder.builder.b as gatewayprotocol.v1.l0)
        }

        return
    }

    /**
     * Produces a complete init request. The static and one-time fields are set first, then
     * populateRequest runs last so that its dynamic values are added on top.
     */
    suspend fun buildInitRequest(): gatewayprotocol.v1.l0 {
        val initBuilder = gatewayprotocol.v1.l0.h0()
        val request = RequestBuilder(initBuilder)

        val flag = lazyFlag.value as Boolean
        initBuilder.c()
        gatewayprotocol.v1.l0.R(initBuilder.b as gatewayprotocol.v1.l0, flag)

        val deviceInfo = initContext.deviceInfo

        // The fetched id is always set. In contrast, customValue below is skipped when null, with
        // no alternate call.
        val fetchedId = deviceInfo.fetchId()
        request.builder.c()
        gatewayprotocol.v1.l0.I(request.builder.b as gatewayprotocol.v1.l0, fetchedId)

        val customValue = initContext.customValue
        if (customValue != null) {
            request.builder.c()
            gatewayprotocol.v1.l0.P(request.builder.b as gatewayprotocol.v1.l0, customValue)
        }

        val repository = dataRepository as DataRepositoryImpl
        // The token bytes come from the repository's current token state and are set without an
        // emptiness check.
        val tokenBytes = repository.tokenState.current()
        request.builder.c()
        gatewayprotocol.v1.l0.J(request.builder.b as gatewayprotocol.v1.l0, tokenBytes)

        // Static device fields are collected into a separate sub-message and attached through Q
        // before populateRequest extends it.
        val staticBuilder = gatewayprotocol.v1.k0.O()

        val identifier = deviceInfo.getIdentifier()
        staticBuilder.c()
        gatewayprotocol.v1.k0.y(staticBuilder.b as gatewayprotocol.v1.k0, identifier)

        val model = Build.MODEL
        staticBuilder.c()
        // A null Build value is replaced with an empty string so that the setter always receives a
        // String.
        gatewayprotocol.v1.k0.M(staticBuilder.b as gatewayprotocol.v1.k0, model ?: "")

        val manufacturer = Build.MANUFACTURER
        staticBuilder.c()
        gatewayprotocol.v1.k0.K(staticBuilder.b as gatewayprotocol.v1.k0, manufacturer ?: "")

        val release = Build.VERSION.RELEASE
        staticBuilder.c()
        gatewayprotocol.v1.k0.z(staticBuilder.b as gatewayprotocol.v1.k0, release ?: "")

        val totalSpace = deviceInfo.totalSpace.value
        staticBuilder.c()
        gatewayprotocol.v1.k0.A(staticBuilder.b as gatewayprotocol.v1.k0, totalSpace)

        val totalMemory = deviceInfo.totalMemory.value
        staticBuilder.c()
        gatewayprotocol.v1.k0.B(staticBuilder.b as gatewayprotocol.v1.k0, totalMemory)

        val systemLabel = deviceInfo.systemLabel.value
        staticBuilder.c()
        gatewayprotocol.v1.k0.L(staticBuilder.b as gatewayprotocol.v1.k0, systemLabel)

        val staticInfo = staticBuilder.a() as gatewayprotocol.v1.k0

        request.builder.c()
        gatewayprotocol.v1.l0.Q(request.builder.b as gatewayprotocol.v1.l0, staticInfo)

        // An empty init data value is skipped rather than sent.
        val initData = repository.getInitData()
        if (!initData.isEmpty()) {
            request.builder.c()
            gatewayprotocol.v1.l0.K(request.builder.b as gatewayprotocol.v1.l0, initData)
        }

        // The installation id and mega session id are read from the settings by key and sent as
        // UTF-8 bytes. Each is skipped when absent.
        val installationId = repository.settings.read("unity_connect.installation_id")
        if (installationId != null) {
            val installationIdBytes = ByteString.copyFromUtf8(installationId)
            request.builder.c()
            gatewayprotocol.v1.l0.V(request.builder.b as gatewayprotocol.v1.l0, installationIdBytes)
        }

        val megaSessionId = repository.settings.read("unity_connect.mega_session_id")
        if (megaSessionId != null) {
            val megaSessionIdBytes = ByteString.copyFromUtf8(megaSessionId)
            request.builder.c()
            gatewayprotocol.v1.l0.W(request.builder.b as gatewayprotocol.v1.l0, megaSessionIdBytes)
        }

        // An empty stored id is treated the same as a missing one.
        val storedId = deviceInfo.getStoredId()?.let { if (it.length == 0) null else it }

        if (storedId != null) {
            request.builder.c()
            gatewayprotocol.v1.l0.a0(request.builder.b as gatewayprotocol.v1.l0, storedId)
        }

        // The extras are copied so that removing the blob entry below leaves the repository's own
        // map unchanged.
        val initBlobMap = repository.initPayload?.extras?.let { LinkedHashMap(it) }

        if (initBlobMap != null) {
            // The blob entry is moved out of the map into uadsInitBlob. For example, extras
            // {"uads_init_blob": "x", "k": "v"} set uadsInitBlob to the bytes of "x" and pass only
            // {"k": "v"} to putAll.
            val initBlobStr = initBlobMap.remove("uads_init_blob")
            if (initBlobStr != null) {
                val converted = ByteString.copyFromUtf8(initBlobStr)
                request.uadsInitBlob = converted
            }

            // putAll runs whenever the extras exist, even when no blob entry was present.
            request.builder.c()
            gatewayprotocol.v1.l0.Z(request.builder.b as gatewayprotocol.v1.l0).putAll(initBlobMap)
        }

        // Entries are read on the monitor's own dispatcher only when availability reports
        // available. Otherwise an empty list is still passed to A.
        val networkList = if (connectivityMonitor.availability.isAvailable()) {
            withContext(connectivityMonitor.dispatcher) { connectivityMonitor.readEntries() }
        } else {
            emptyList()
        }

        request.builder.c()
        gatewayprotocol.v1.l0.A(request.builder.b as gatewayprotocol.v1.l0, networkList)

        // The stored blob is used only when g0() returns false, and only if the stored value is a
        // String. Any other type is ignored.
        val hasInitBlob = (request.builder.b as gatewayprotocol.v1.l0).g0()
        if (!hasInitBlob) {
            val storedInitBlob = initBlobStore.storage.get(initBlobStore.key) as? String

            if (storedInitBlob != null) {
                request.uadsInitBlob = ByteString.copyFromUtf8(storedInitBlob)
            }
        }

        // metadataCollector runs only when d0() returns true. A null result from the collector
        // adds nothing.
        val collectMetadata = (request.builder.b as gatewayprotocol.v1.l0).d0()
        if (collectMetadata) {
            val collectedMetadata = metadataCollector.collect()

            if (collectedMetadata != null) {
                request.builder.c()
                gatewayprotocol.v1.l0.y(request.builder.b as gatewayprotocol.v1.l0, collectedMetadata)
            }
        }

        // The session id is sent only when the configuration's T().A() returns true and a session
        // id is present.
        val sendSessionId = repository.getConfiguration().T().A()
        if (sendSessionId) {
            val sessionId = sessionIdSource.sessionId.value

            if (sessionId != null) {
                request.builder.c()
                gatewayprotocol.v1.l0.z(request.builder.b as gatewayprotocol.v1.l0, sessionId)
            }
        }

        // An explicit override wins; otherwise fall back to the stored JSON configuration
        val reportCapabilities = capabilityConfig.readValue("reportCapabilities")?.toBooleanStrictOrNull() ?: run {
            // toBooleanStrictOrNull accepts only "true" or "false". Any other override text, such
            // as "yes", falls through to this stored JSON, and a missing key gives null.
            val stored = capabilityConfig.storage.get(capabilityConfig.key)
            val json = stored as? JSONObject

            if (json != null && json.has("reportCapabilities")) {
                json.optBoolean("reportCapabilities")
            } else {
                null
            }
        }

        // Capabilities are attached only for a true result. Both false and null skip them.
        if (reportCapabilities == true) {
            val capabilitiesBuilder = gatewayprotocol.v1.p0.z()

            val screenInfo = screenInfoSource.info.value

            capabilitiesBuilder.c()
            gatewayprotocol.v1.p0.y(capabilitiesBuilder.b as gatewayprotocol.v1.p0, screenInfo)

            val capabilities = capabilitiesBuilder.a() as gatewayprotocol.v1.p0

            request.builder.c()
            gatewayprotocol.v1.l0.C(request.builder.b as gatewayprotocol.v1.l0, capabilities)
        }

        val extraInfo = deviceInfo.extraInfo.value

        // An empty extra info string is treated as absent and is not sent.
        val nonEmptyExtraInfo =
            if (extraInfo.length > 0) {
                extraInfo
            } else {
                null
            }

        if (nonEmptyExtraInfo != null) {
            request.builder.c()
            gatewayprotocol.v1.l0.B(request.builder.b as gatewayprotocol.v1.l0, nonEmptyExtraInfo)
        }

        // This must stay the last builder step so that the dynamic fields extend the static device
        // sub-message set above.
        populateRequest(request)

        return request.builder.a() as gatewayprotocol.v1.l0
    }

    /**
     * Runs populateRequest again on a builder taken from an existing request, so the token and the
     * dynamic fields are read afresh. All other fields keep whatever the request already held.
     */
    suspend fun finishRequest(request: gatewayprotocol.v1.l0): gatewayprotocol.v1.l0 {
        val initBuilder = request.x()
        val requestBuilder = RequestBuilder(initBuilder)

        populateRequest(requestBuilder)

        return requestBuilder.builder.a() as gatewayprotocol.v1.l0
    }
}
