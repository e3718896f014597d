/*
 * Builds the protobuf message for an initialization request and returns it with an InitState and
 * the ResultState chosen by the owner's token resolution. It increments a shared token counter and
 * launches three async jobs early, so they run while the builder is filled from the configuration,
 * device, connectivity, test-mode and counter data. Results are awaited only where they are
 * written. The background job is awaited only when the resolved token is empty. Coherence data is
 * added behind two configuration flags before the message is built and classified.
 */
package unnamed

import com.google.protobuf.ByteString
import com.unity3d.ads.TokenConfiguration
import com.unity3d.ads.UnityAds
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

suspend fun runInitializationCoroutine(owner: SdkInitializer, scope: CoroutineScope, configuration: TokenConfiguration?, mode: Int): InitResult {
    val startMark = TimeSource.Monotonic.markNow()
    // bypass is computed once here and used only later, by resolveToken at the token step.
    val bypass = owner.mediationResolver.resolve(configuration?.getMediationInfo()).value
    // The snapshot is taken before the increment below, so the h0 counts report values before this
    // call: a primaryCount of 2 is sent as 2 while the flow becomes 3.
    val counterState = (owner.repository as DataRepository).tokenCounters.value
    val counterFlow = (owner.repository as DataRepository).tokenCounters
    // The compareAndSet loop retries when another caller changes the value between read and write,
    // so no increment is lost; copy keeps the other two counts.
    do {
        val current = counterFlow.value
    } while (!counterFlow.compareAndSet(current, current.copy(primaryCount = current.primaryCount + 1)))
    val startupTracker = owner.startupTracker
    // Only the caller whose compareAndSet flips started from false to true launches the startup
    // task, so repeated initializations start it at most once per tracker.
    if (startupTracker.started.compareAndSet(false, true)) startupTracker.scope.launch(block = StartupTask(startupTracker, null, 1))
    // Started before any field is set, so these jobs run alongside the builder work and are
    // awaited near the end.
    val requestPartJob = scope.async(block = CoroutineAsyncBody(owner, null, 0))
    val campaignStateJob = scope.async(block = SecondaryAsyncBody(owner, null, 0))
    // Runs in backgroundScope rather than scope, so the calling scope's completion alone does not
    // stop it; the handle below links the two.
    val backgroundStateJob = owner.backgroundScope.async(block = CoroutineAsyncBody(owner, null, 1))
    // Stop the background job once the calling scope completes
    val cancelHandle = CancelHandle(3, backgroundStateJob)
    scope.coroutineContext.job.invokeOnCompletion(cancelHandle)
    // Holds STORED until the token is resolved; the value returned at the end comes from here.
    val status = ResultHolder(0)
    status.value = ResultState.STORED
    val requestBuilder = gatewayprotocol.v1.g0.a0()
    val partsA = RequestBuilder(requestBuilder)
    val uuid = UUID.randomUUID()
    val uuidPair = UuidBytes.toByteString(uuid)
    // Protobuf lite builders must call copyOnWrite before their instance is mutated, so a message
    // already built from this builder is not changed; every write below keeps that order.
    requestBuilder.copyOnWrite()
    gatewayprotocol.v1.g0.W(requestBuilder.instance as gatewayprotocol.v1.g0, uuidPair)
    requestBuilder.copyOnWrite()
    gatewayprotocol.v1.g0.y(requestBuilder.instance as gatewayprotocol.v1.g0, mode)
    val timing = owner.timestampProvider.current()
    requestBuilder.copyOnWrite()
    gatewayprotocol.v1.g0.B(requestBuilder.instance as gatewayprotocol.v1.g0, timing)
    // With a null configuration, none of its fields are set; only the bypass lookup above has seen
    // it.
    if (configuration != null) {
        val format = AdFormatMapper.toProto(configuration.getAdFormat())
        requestBuilder.copyOnWrite()
        gatewayprotocol.v1.g0.K(requestBuilder.instance as gatewayprotocol.v1.g0, format)
        val source: Map<String, String> = configuration.getExtras()
        requestBuilder.copyOnWrite()
        // Entries are copied into the instance's mutable map; a key already present is overwritten
        // by the configuration's value.
        val extras: MutableMap<String, String> = gatewayprotocol.v1.g0.O(requestBuilder.instance as gatewayprotocol.v1.g0)
        extras.putAll(source)
        val info = configuration.getMediationInfo()
        // Each optional configuration value below is written only when non-null; absent ones stay
        // unset.
        if (info != null) {
            val mediationBuilder = owner.mediationMapper.map(info)
            val mediationDescriptor = mediationBuilder
            requestBuilder.copyOnWrite()
            val descriptorInfo = requestBuilder.instance as gatewayprotocol.v1.g0
            gatewayprotocol.v1.g0.P(descriptorInfo, mediationDescriptor)
        }
        val placementId = configuration.getPlacementId()
        if (placementId != null) {
            requestBuilder.copyOnWrite()
            gatewayprotocol.v1.g0.Q(requestBuilder.instance as gatewayprotocol.v1.g0, placementId)
        }
        val adUnitId = configuration.getMediationAdUnitId()
        if (adUnitId != null) {
            requestBuilder.copyOnWrite()
            gatewayprotocol.v1.g0.S(requestBuilder.instance as gatewayprotocol.v1.g0, adUnitId)
        }
        val bannerSize = configuration.getBannerSize()
        if (bannerSize != null) {
            // Width and height go into a separate f message, which is built before being attached.
            val bannerBuilder = gatewayprotocol.v1.f.A()
            val width = bannerSize.getWidth()
            bannerBuilder.copyOnWrite()
            val sizeMessage = bannerBuilder.instance as gatewayprotocol.v1.f
            gatewayprotocol.v1.f.y(sizeMessage, width)
            val height = bannerSize.getHeight()
            bannerBuilder.copyOnWrite()
            val heightMessage = bannerBuilder.instance as gatewayprotocol.v1.f
            gatewayprotocol.v1.f.z(heightMessage, height)
            val bannerDescriptor = bannerBuilder.build()
            val bannerMessage = bannerDescriptor as gatewayprotocol.v1.f
            requestBuilder.copyOnWrite()
            val descriptorMessage = requestBuilder.instance as gatewayprotocol.v1.g0
            gatewayprotocol.v1.g0.R(descriptorMessage, bannerMessage)
        }
    }
    val clientInfo = owner.clientInfoProvider.get()
    requestBuilder.copyOnWrite()
    gatewayprotocol.v1.g0.G(requestBuilder.instance as gatewayprotocol.v1.g0, clientInfo)
    val message = owner.identifierSource.get()
    if (message != null) {
        // The identifier string is stored as its UTF-8 bytes; a null identifier leaves the field
        // unset.
        val packed = ByteString.copyFromUtf8(message)
        requestBuilder.copyOnWrite()
        gatewayprotocol.v1.g0.H(requestBuilder.instance as gatewayprotocol.v1.g0, packed)
    }
    // Query the connection state reflectively; any failure counts as not connected
    val inspector = owner.connectivityInspector.reflection
    // invoke(null) requires the method to be static; a null class, a missing method or a null
    // return all end as false.
    val isConnected = runCatching {
        val targetClass = inspector.targetClass.value as Class<*>?
        targetClass?.getDeclaredMethod("isConnected")?.invoke(null) as Boolean?
    }.getOrNull() ?: false
    partsA.builder.copyOnWrite()
    gatewayprotocol.v1.g0.N(partsA.builder.instance as gatewayprotocol.v1.g0, isConnected)
    val identifier = UnityAds.getUserIdentifier()
    if (identifier != null) {
        partsA.builder.copyOnWrite()
        gatewayprotocol.v1.g0.T(partsA.builder.instance as gatewayprotocol.v1.g0, identifier)
    }
    val exchangeBuilder = gatewayprotocol.v1.b2.A()
    val testModeStore = owner.testModeReader.store
    // Cached lookup of the exchange test mode; any error leaves it unset
    val exchangeTestMode: Int? = try {
        val mapping = testModeStore.cache
        // If another thread inserts the key first, putIfAbsent returns its holder and the newly
        // created one is dropped, so every caller reads the same holder.
        var value = mapping.get("ExchangeTestMode")
        if (value == null) {
            val created = ValueFactory.create(testModeStore.source, Function2Lambda(9, testModeStore))
            value = mapping.putIfAbsent("ExchangeTestMode", created) ?: created
        }
        (value as ValueHolder).value as Int?
    } catch (e: Exception) {
        null
    }
    if (exchangeTestMode != null) {
        exchangeBuilder.copyOnWrite()
        gatewayprotocol.v1.b2.y(exchangeBuilder.instance as gatewayprotocol.v1.b2, exchangeTestMode)
    }
    val exchange = exchangeBuilder.build() as gatewayprotocol.v1.b2
    // The b2 message is attached only when its z() returns true; otherwise nothing is written.
    val exchangeRef = if (!exchange.z()) null else exchange
    if (exchangeRef != null) {
        partsA.builder.copyOnWrite()
        val requestMessage = partsA.builder.instance as gatewayprotocol.v1.g0
        gatewayprotocol.v1.g0.L(requestMessage, exchangeRef)
    }
    val eventBuilder = gatewayprotocol.v1.h0.B()
    eventBuilder.copyOnWrite()
    val eventMessage = eventBuilder.instance as gatewayprotocol.v1.h0
    gatewayprotocol.v1.h0.y(eventMessage, counterState.primaryCount)
    eventBuilder.copyOnWrite()
    val initMessage = eventBuilder.instance as gatewayprotocol.v1.h0
    gatewayprotocol.v1.h0.z(initMessage, counterState.secondaryCount)
    eventBuilder.copyOnWrite()
    val contentMessage = eventBuilder.instance as gatewayprotocol.v1.h0
    gatewayprotocol.v1.h0.A(contentMessage, counterState.tertiaryCount)
    val eventDescriptor = eventBuilder.build()
    val eventState = eventDescriptor as gatewayprotocol.v1.h0
    partsA.builder.copyOnWrite()
    val payloadMessage = partsA.builder.instance as gatewayprotocol.v1.g0
    gatewayprotocol.v1.g0.M(payloadMessage, eventState)
    // Each await suspends until that job finishes and rethrows its failure, which ends this
    // initialization.
    val requestPart = requestPartJob.await() as gatewayprotocol.v1.s
    partsA.builder.copyOnWrite()
    gatewayprotocol.v1.g0.A(partsA.builder.instance as gatewayprotocol.v1.g0, requestPart)
    val campaignState = campaignStateJob.await() as gatewayprotocol.v1.c0
    partsA.builder.copyOnWrite()
    gatewayprotocol.v1.g0.E(partsA.builder.instance as gatewayprotocol.v1.g0, campaignState)
    // The first value is the token checked below; the second replaces STORED in status.
    val resolvedToken = owner.resolveToken(startMark, bypass)
    val token = resolvedToken.first
    status.value = resolvedToken.second
    val consentedEvents = owner.repository.consentedEvents.value
    partsA.builder.copyOnWrite()
    gatewayprotocol.v1.g0.C(partsA.builder.instance as gatewayprotocol.v1.g0, consentedEvents)
    val lifecycleInfo = owner.stateProvider.currentState()
    partsA.builder.copyOnWrite()
    gatewayprotocol.v1.g0.F(partsA.builder.instance as gatewayprotocol.v1.g0, lifecycleInfo)
    val repository = owner.repository
    // A non-empty token means backgroundStateJob is not needed: it is cancelled and the cached
    // value (or the default) is sent instead of its result.
    if (!token.isEmpty()) {
        val sessionToken = repository.sessionToken()
        partsA.builder.copyOnWrite()
        val sessionMessage = partsA.builder.instance as gatewayprotocol.v1.g0
        gatewayprotocol.v1.g0.z(sessionMessage, sessionToken)
        backgroundStateJob.cancel(null)
        val stateStore = owner.stateProvider.store
        // When nothing is cached, the store's default value is used.
        val backgroundState = stateStore.cached ?: stateStore.defaultValue.value
        partsA.builder.copyOnWrite()
        gatewayprotocol.v1.g0.D(partsA.builder.instance as gatewayprotocol.v1.g0, backgroundState)
    } else {
        val sessionId = repository.sessionId()
        // A null or empty session id (for example "") selects the access provider; any non-empty
        // id selects the session provider.
        if (sessionId == null || sessionId.length <= 0) {
            val accessInfo = owner.accessProvider.load()
            partsA.builder.copyOnWrite()
            gatewayprotocol.v1.g0.I(partsA.builder.instance as gatewayprotocol.v1.g0, accessInfo)
        } else {
            val sessionInfo = owner.sessionProvider.load()
            partsA.builder.copyOnWrite()
            gatewayprotocol.v1.g0.J(partsA.builder.instance as gatewayprotocol.v1.g0, sessionInfo)
        }
        // Only this branch suspends on backgroundStateJob, so initialization waits for it only
        // when no token was returned.
        val backgroundState = backgroundStateJob.await() as gatewayprotocol.v1.a2
        partsA.builder.copyOnWrite()
        gatewayprotocol.v1.g0.D(partsA.builder.instance as gatewayprotocol.v1.g0, backgroundState)
    }
    // H() and I() gate two independent additions; either, both or neither may apply.
    val featureFlags = owner.repository.getConfiguration().T()
    if (featureFlags.H()) {
        // A null read leaves this field unset.
        val coherentData = owner.coherence.read(1)
        if (coherentData != null) {
            val slice = ByteString.copyFrom(coherentData, 0, coherentData.size)
            partsA.builder.copyOnWrite()
            val sliceMessage = partsA.builder.instance as gatewayprotocol.v1.g0
            gatewayprotocol.v1.g0.U(sliceMessage, slice)
        }
    }
    if (featureFlags.I()) {
        val coherenceWasm = owner.coherence
        // The lock is held only while the library reference is read; execution runs outside it.
        val current = synchronized(coherenceWasm.lock) {
            coherenceWasm.library
        }
        // A missing library still sends an empty byte string, while a failed execution yields null
        // and leaves the field unset.
        val fallback: ByteArray? = if (current == null) {
            ByteArray(0)
        } else {
            try {
                val mark = TimeSource.Monotonic.markNow()
                val result: ByteArray? = current.execute(ByteArray(0))
                val elapsed = mark.elapsedNow()
                // Timing is reported only when execution returns without throwing.
                coherenceWasm.diagnostics.send("native_coherence_execute_wasm_time", elapsed.toDouble(DurationUnit.MILLISECONDS))
                result
            } catch (error: Throwable) {
                coherenceWasm.logger.error("CoherenceLibrary WASM execution failed", error)
                null
            }
        }
        if (fallback != null) {
            val wasmSlice = ByteString.copyFrom(fallback, 0, fallback.size)
            partsA.builder.copyOnWrite()
            val wasmSliceMessage = partsA.builder.instance as gatewayprotocol.v1.g0
            gatewayprotocol.v1.g0.V(wasmSliceMessage, wasmSlice)
        }
    }
    val tokenRequest = partsA.builder.build() as gatewayprotocol.v1.g0
    // Y() is checked first and takes precedence over Z(); when both are false the state is FULL.
    val state = if (tokenRequest.Y()) {
        InitState.INIT
    } else {
        if (tokenRequest.Z()) InitState.LIMITED else InitState.FULL
    }
    return InitResult(tokenRequest, state, status.value as ResultState)
}
