package unnamed

import com.google.protobuf.ByteString
import com.unity3d.ads.AdFormat
import com.unity3d.ads.MediationInfo
import com.unity3d.ads.TokenConfiguration
import com.unity3d.ads.UnityAds
import gatewayprotocol.v1.Configuration
import gatewayprotocol.v1.FeatureFlags
import gatewayprotocol.v1.Message
import gatewayprotocol.v1.a2
import gatewayprotocol.v1.c0
import gatewayprotocol.v1.f2
import gatewayprotocol.v1.j0
import gatewayprotocol.v1.s
import gatewayprotocol.v1.w1
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Reflection target whose static isConnected() reports a connection. */
object ConnectedProbe {
    @JvmStatic
    fun isConnected() = true
}

@RunWith(RobolectricTestRunner::class)
class InitializationCoroutineTest {
    private val repo = DataRepositoryImpl()
    private val startups = AtomicInteger()
    private val testModes = mutableMapOf<String, Any?>()
    private val sent = mutableListOf<String>()
    private val client = w1()
    private val lifecycle = w1()
    private val part = s()
    private val campaign = c0()
    private val access = f2()
    private val session = j0()
    private var token = ByteString.EMPTY
    private var probe = ConnectedProbe::class.java.name
    private var background: suspend () -> a2 = { a2() }
    private val coherence = Coherence({ if (it == 1) byteArrayOf(1, 2) else null }, DiagnosticsSender { name, _ -> sent += name }, ErrorLogger("coherence"))
    private val owner by lazy { newOwner() }

    private fun newOwner() =
        SdkInitializer(
            MediationResolver { null }, repo, StartupTracker(CoroutineScope(Dispatchers.Unconfined)) { startups.incrementAndGet() },
            CoroutineScope(Dispatchers.Default), TimestampProvider(), MediationMapper(), Source { client }, Source { "ab" },
            ConnectivityInspector(probe), TestModeReader(TestModeStore(testModes)), { _, _ -> token to ResultState.FETCHED },
            StateProvider(Source { lifecycle }, StateStore(Loader { background() })), Loader { access }, Loader { session }, coherence,
            Loader { part }, Loader { campaign }, Initializer { null },
        )

    private fun run(configuration: TokenConfiguration? = null, mode: Int = 0) = runBlocking { runInitializationCoroutine(owner, this, configuration, mode) }

    private fun InitResult.field(letter: String) = message.get(letter)

    private fun InitResult.sub(letter: String, vararg inner: String) = inner.map { (field(letter) as Message).get(it) }

    @Test
    fun tokenRequestCarriesCallDataAndStoredState() {
        repo.tokenCounters.value = TokenCounters(4, 1, 2)
        repo.token = ByteString.copyFromUtf8("sess")
        testModes["ExchangeTestMode"] = 1
        UnityAds.setUserIdentifier("u")
        token = ByteString.copyFromUtf8("t")
        val cancelled = CompletableDeferred<Unit>()
        background = { try { awaitCancellation() } finally { cancelled.complete(Unit) } }
        val configuration = TokenConfiguration(AdFormat.BANNER, mapOf("k" to "v"), MediationInfo("m", "1"), "p", null, TokenConfiguration.BannerSize(320, 50))
        val before = System.currentTimeMillis()
        val first = run(configuration, 2)
        owner.stateProvider.store.cached = a2()
        UnityAds.setUserIdentifier(null)
        val second = run()

        assertEquals(2, first.field("y"))
        assertTrue(first.field("B") as Long in before..System.currentTimeMillis())
        assertEquals(16, (first.field("W") as ByteString).size())
        assertNotEquals(first.field("W"), second.field("W"))
        assertEquals(unnamed.AdFormat.AD_FORMAT_BANNER, first.field("K"))
        assertEquals(mapOf("k" to "v"), first.field("O"))
        assertEquals(listOf("m"), first.sub("P", "name"))
        assertEquals("p", first.field("Q"))
        assertFalse(first.message.has("S"))
        assertEquals(listOf(320, 50), first.sub("R", "y", "z"))
        assertSame(client, first.field("G"))
        assertEquals(ByteString.copyFromUtf8("ab"), first.field("H"))
        assertEquals(true, first.field("N"))
        assertEquals("u", first.field("T"))
        assertEquals(listOf(1), first.sub("L", "y"))
        assertEquals(listOf(4, 1, 2), first.sub("M", "y", "z", "A"))
        assertSame(part, first.field("A"))
        assertSame(campaign, first.field("E"))
        assertSame(repo.consentedEvents.value, first.field("C"))
        assertSame(lifecycle, first.field("F"))
        assertEquals(repo.token, first.field("z"))
        assertSame(owner.stateProvider.store.defaultValue.value, first.field("D"))
        assertSame(owner.stateProvider.store.cached, second.field("D"))
        assertFalse(listOf("U", "V", "I", "J").any(first.message::has))
        assertEquals(InitResult(first.message, InitState.FULL, ResultState.FETCHED), first)
        runBlocking { withTimeout(5000) { cancelled.await() } }

        assertFalse(listOf("K", "O", "P", "Q", "R", "T").any(second.message::has))
        assertEquals(listOf(5), second.sub("M", "y"))
        assertEquals(1, startups.get())
    }

    @Test
    fun withoutTokenTheSessionDecidesTheState() {
        val loaded = a2()
        background = { loaded }
        val noSession = run()
        repo.sessionIdState.value = "s1"
        val withSession = run()

        assertSame(access, noSession.field("I"))
        assertSame(loaded, noSession.field("D"))
        assertEquals(InitState.INIT, noSession.state)
        assertSame(session, withSession.field("J"))
        assertFalse(withSession.message.has("I"))
        assertEquals(InitState.LIMITED, withSession.state)
    }

    @Test
    fun concurrentCallsEachCountOnce() {
        runBlocking {
            repeat(20) { launch(Dispatchers.Default) { runInitializationCoroutine(owner, this, null, 0) } }
        }
        assertEquals(20, repo.tokenCounters.value.primaryCount)
        assertEquals(1, startups.get())
    }

    @Test
    fun exchangeTestModeHolderIsCachedAndNonIntIgnored() {
        testModes["ExchangeTestMode"] = 1
        run()
        testModes["ExchangeTestMode"] = 2
        assertEquals(listOf(1), run().sub("L", "y"))

        testModes["ExchangeTestMode"] = "1"
        owner.testModeReader.store.cache.clear()
        assertFalse(run().message.has("L"))
    }

    @Test
    fun connectionIsFalseOnAnyFailure() {
        probe = "unnamed.Absent"
        assertEquals(false, run().field("N"))
        probe = String::class.java.name
        assertEquals(false, runBlocking { runInitializationCoroutine(newOwner(), this, null, 0) }.message.get("N"))
    }

    @Test
    fun coherenceReadsFollowTheFlags() {
        val flags = FeatureFlags()
        FeatureFlags.H(flags, true)
        FeatureFlags.I(flags, true)
        Configuration.T(repo.configuration, flags)
        val noLibrary = run()
        coherence.library = CoherenceLibrary { byteArrayOf(7) }
        val ran = run()
        coherence.library = CoherenceLibrary { throw IllegalStateException("wasm") }
        val failed = run()

        assertArrayEquals(byteArrayOf(1, 2), (noLibrary.field("U") as ByteString).toByteArray())
        assertEquals(ByteString.EMPTY, noLibrary.field("V"))
        assertArrayEquals(byteArrayOf(7), (ran.field("V") as ByteString).toByteArray())
        assertEquals(listOf("native_coherence_execute_wasm_time"), sent)
        assertFalse(failed.message.has("V"))
        assertTrue(ShadowLog.getLogsForTag("coherence").any { it.msg == "CoherenceLibrary WASM execution failed" })
    }
}
