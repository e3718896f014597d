/*
 * Tests runInitializationCoroutine against an SdkInitializer whose parts all read fixture lambdas,
 * maps and fields. owner is built lazily, once per test, so anything read while the parts are
 * constructed, such as probe, must be set before the first run; a test that changes it afterwards
 * uses newOwner. The tests cover the token request's fields, how the state is chosen without a
 * token, counting under concurrent calls, caching of the exchange test mode, the connectivity
 * probe by reflection, and coherence reads gated by feature flags.
 */
package unnamed

import com.google.protobuf.ByteString
import com.unity3d.ads.*
import gatewayprotocol.v1.*
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Reflection target whose static isConnected() reports a connection. */
object ConnectedProbe {
    /**
     * Declared static, so a reflective lookup of a static isConnected() on this class finds it.
     */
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
    /**
     * Answers bytes only when asked for 1, and records the name of every diagnostic sent.
     */
    private val coherence = Coherence({ if (it == 1) byteArrayOf(1, 2) else null }, DiagnosticsSender { name, _ -> sent += name }, ErrorLogger("coherence"))
    /**
     * Lazy, so the first access decides which probe class name the inspector gets.
     */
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
        // Counters start at 4, 1, 2. The first run reports them as they are and the second reports
        // 5, so the primary count rises by one per run after it is read.
        repo.tokenCounters.value = TokenCounters(4, 1, 2)
        repo.token = ByteString.copyFromUtf8("sess")
        testModes["ExchangeTestMode"] = 1
        UnityAds.setUserIdentifier("u")
        token = ByteString.copyFromUtf8("t")
        val cancelled = CompletableDeferred<Unit>()
        // Never finishes on its own; the test later waits up to 5 seconds for its cancellation.
        background = { try { awaitCancellation() } finally { cancelled.complete(Unit) } }
        val configuration = TokenConfiguration(com.unity3d.ads.AdFormat.BANNER, mapOf("k" to "v"), MediationInfo("m", "1"), "p", null, TokenConfiguration.BannerSize(320, 50))
        val before = System.currentTimeMillis()
        val first = run(configuration, 2)
        // Setting the cached value makes the second run use it by identity instead of the default.
        owner.stateProvider.store.cached = a2()
        UnityAds.setUserIdentifier(null)
        val second = run()

        assertTrue(first.field("B") as Long in before..System.currentTimeMillis())
        // 16 random bytes, different on each run.
        assertEquals(16, (first.field("W") as ByteString).size())
        assertNotEquals(first.field("W"), second.field("W"))
        assertEquals(listOf(2, AdFormat.AD_FORMAT_BANNER, mapOf("k" to "v"), "p", ByteString.copyFromUtf8("ab"), true, "u", repo.token),
            listOf("y", "K", "O", "Q", "H", "N", "T", "z").map { first.field(it) })
        assertEquals(listOf("m", 320, 50, 1, 4, 1, 2), first.sub("P", "name") + first.sub("R", "y", "z") + first.sub("L", "y") + first.sub("M", "y", "z", "A"))
        assertEquals(listOf(client, part, campaign, repo.consentedEvents.value, lifecycle, owner.stateProvider.store.defaultValue.value),
            listOf("G", "A", "E", "C", "F", "D").map { first.field(it) })
        assertSame(owner.stateProvider.store.cached, second.field("D"))
        // With a token, these fields are expected left out.
        assertFalse(listOf("S", "U", "V", "I", "J").any(first.message::has))
        // Getting a token yields InitState.FULL.
        assertEquals(InitResult(first.message, InitState.FULL, ResultState.FETCHED), first)
        runBlocking { withTimeout(5000) { cancelled.await() } }

        // Without a configuration, the fields taken from it are left out.
        assertFalse(listOf("K", "O", "P", "Q", "R", "T").any(second.message::has))
        assertEquals(listOf(5), second.sub("M", "y"))
        // The startup tracker runs once across both runs.
        assertEquals(1, startups.get())
    }

    @Test
    fun withoutTokenTheSessionDecidesTheState() {
        val loaded = a2()
        background = { loaded }
        val noSession = run()
        repo.sessionIdState.value = "s1"
        val withSession = run()

        // With an empty token and no session id, the access loader's value is set and the state is
        // INIT. With a session id, the session loader's value is set instead, "I" is left out, and
        // the state is LIMITED.
        assertEquals(listOf(access, loaded, InitState.INIT), listOf(noSession.field("I"), noSession.field("D"), noSession.state))
        assertEquals(listOf(session, false, InitState.LIMITED), listOf(withSession.field("J"), withSession.message.has("I"), withSession.state))
    }

    @Test
    fun concurrentCallsEachCountOnce() {
        runBlocking {
            // 20 concurrent runs starting from 0 should bring the primary count to exactly 20,
            // with no lost updates, and still one startup.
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
        // The first value read, 1, is cached, so changing the map to 2 has no effect.
        assertEquals(listOf(1), run().sub("L", "y"))

        testModes["ExchangeTestMode"] = "1"
        // After the cache is cleared, the string "1" is read. It is not an Int, so "L" is left
        // out.
        owner.testModeReader.store.cache.clear()
        assertFalse(run().message.has("L"))
    }

    @Test
    fun connectionIsFalseOnAnyFailure() {
        // The class is not found, so the connection is false.
        probe = "unnamed.Absent"
        assertEquals(false, run().field("N"))
        // String has no static isConnected, so this is false too. newOwner is needed because the
        // lazy owner already holds the old probe.
        probe = String::class.java.name
        assertEquals(false, runBlocking { runInitializationCoroutine(newOwner(), this, null, 0) }.message.get("N"))
    }

    @Test
    fun coherenceReadsFollowTheFlags() {
        // Both flags on: "U" carries the coherence bytes for 1, and "V" depends on the library.
        val flags = FeatureFlags().also { Configuration.T(repo.configuration, it) }
        FeatureFlags.H(flags, true)
        FeatureFlags.I(flags, true)
        val noLibrary = run()
        coherence.library = CoherenceLibrary { byteArrayOf(7) }
        val ran = run()
        coherence.library = CoherenceLibrary { throw IllegalStateException("wasm") }
        val failed = run()

        assertEquals(listOf(ByteString.copyFrom(byteArrayOf(1, 2)), ByteString.EMPTY, ByteString.copyFrom(byteArrayOf(7))),
            listOf(noLibrary.field("U"), noLibrary.field("V"), ran.field("V")))
        // Only the successful library run sends its timing diagnostic: the first run has no
        // library and the failed run sends none.
        assertEquals(listOf("native_coherence_execute_wasm_time"), sent)
        assertFalse(failed.message.has("V"))
        // A throwing library leaves "V" out and is logged under the "coherence" tag instead of
        // failing the run.
        assertTrue(ShadowLog.getLogsForTag("coherence").any { it.msg == "CoherenceLibrary WASM execution failed" })
    }
}
