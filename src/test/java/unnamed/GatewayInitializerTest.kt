/*
 * Tests GatewayInitializer's two steps. buildInitRequest assembles an init request from the
 * repository, device info, metadata, blob store, module registry and capability config.
 * finishRequest returns a request with the per-call fields read again, and leaves its input
 * unchanged. Every source reads a mutable fixture field, so a test can change its inputs between
 * calls. Message.at walks a dotted path of field letters through nested messages.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Build
import com.google.protobuf.ByteString
import com.unity3d.ads.*
import gatewayprotocol.v1.*
import java.util.concurrent.Executors
import kotlinx.coroutines.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class GatewayInitializerTest {
    /**
     * Sets the global AppContext as the fixture is created; the last test clears it to check the
     * fallback.
     */
    private val app = RuntimeEnvironment.getApplication().also { AppContext.context = it }
    private val repo = DataRepositoryImpl()
    private val blobs = mutableMapOf<String, Any?>()
    private val capabilities = mutableMapOf<String, Any?>("caps" to JSONObject("""{"reportCapabilities":true}"""))
    private val overrides = mutableMapOf<String, String>()
    private var available = true
    /**
     * Read through the InitContext lambda each time, so setting it to null later changes only what
     * new calls see.
     */
    private var loaded: ByteString? = bytes("n")
    /**
     * The FilterSpec keeps "user" and "lvl" and drops "tmp". Nested keys are joined with dots,
     * which the last test expects as {"user.age":30,"lvl":5}; "x" is not allowed and does not
     * appear.
     */
    private val metadata = JsonSource(JSONObject("""{"user":{"age":30,"tmp":1},"lvl":5,"x":2}"""))
    private val collected = w1()
    private val screen = w1()
    private var moduleThread = ""
    /**
     * Records the name of the thread it runs on, so a test can check that init params are made on
     * the monitor dispatcher.
     */
    private val module = object : UnityAdsInitModuleListener {
        override fun moduleName() = "m1"
        override fun initParams(context: Any) = byteArrayOf(1).also { moduleThread = Thread.currentThread().name }
    }
    private val initializer = GatewayInitializer(
        SessionTokenProvider(repo), repo,
        InitContext(StaticDeviceInfo("id1", "ident", { "stored" }, "label", "extra"), DynamicDeviceInfo(), "custom") { loaded },
        ExtraDataHolder(AppMetadata(metadata, FilterSelector(FilterSpec(arrayListOf("user", "lvl"), listOf(), arrayListOf("tmp"))))),
        InitBlobStore(blobs, "blob"), MetadataCollector { collected }, SessionIdSource(repo.sessionIdState),
        ConnectivityMonitor(ModuleRegistry { listOf(module) }, ScopeHolder(),
            Executors.newSingleThreadExecutor { Thread(it, "monitor") }.asCoroutineDispatcher(), Availability { available }),
        CapabilityConfig(capabilities, "caps", overrides), ScreenInfoSource(lazyOf(screen)), AppSetIdSource("as1"),
    )

    private fun bytes(text: String) = ByteString.copyFromUtf8(text)

    private fun build() = runBlocking { initializer.buildInitRequest() }

    /**
     * "Q.M" splits into ["Q","M"] and is folded through get. Every segment except the last must
     * name a Message, or the cast throws ClassCastException.
     */
    private fun Message.at(path: String): Any? = path.split(".").fold(this as Any?) { m, letter -> (m as Message).get(letter) }

    @Test
    fun initRequestCarriesStoredDeviceAndConfiguredFields() {
        // Marks the app debuggable; the first expected value in the list below is true.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        repo.tokenState.value = bytes("ts")
        repo.token = bytes("tok")
        repo.initData = bytes("init")
        repo.settings.values["unity_connect.installation_id"] = "inst"
        repo.settings.values["unity_connect.mega_session_id"] = "mega"
        val extras = mapOf("a" to "1", "uads_init_blob" to "XYZ")
        repo.initPayload = InitPayload(extras)
        repo.sessionIdState.value = "sid"
        FeatureFlags.A(repo.configuration.T().also { Configuration.T(repo.configuration, it) }, true)
        val request = build()

        // Keys and expected values pair up by position: "R" with true, "I" with "id1", and so on.
        assertEquals(listOf(true, "id1", "custom", bytes("ts"), bytes("init"), bytes("inst"), bytes("mega"), "stored", "sid", "extra", bytes("tok")),
            listOf("R", "I", "P", "J", "K", "V", "W", "a0", "z", "B", "F").map { request.at(it) })
        assertEquals(listOf("ident", Build.MODEL, Build.MANUFACTURER, Build.VERSION.RELEASE, "label"), listOf("y", "M", "K", "z", "L").map { request.at("Q.$it") })
        // The "uads_init_blob" entry is expected moved out of the extras into "U" as bytes,
        // leaving only "a". The size check shows that the caller's map still holds both entries.
        assertEquals(mapOf("a" to "1"), request.c0())
        assertEquals(bytes("XYZ"), request.at("U"))
        assertEquals(2, extras.size)
        assertEquals(listOf("m1"), request.e0().map { it.get("y") })
        // The module's init params were produced on the single "monitor" thread, not the test
        // thread.
        assertEquals("monitor", moduleThread)
        assertSame(collected, request.at("y"))
        assertSame(screen, request.at("C.y"))
    }

    @Test
    fun initRequestFallsBackOrLeavesOut() {
        blobs["blob"] = "S"
        // With availability off, no module entries are expected.
        available = false
        // The string "false" overrides the configured reportCapabilities, so "C" is expected left
        // out of this request.
        overrides["reportCapabilities"] = "false"
        val fallback = build()
        // A non-string blob is expected to be left out rather than converted. "yes" is not a
        // boolean override, so the configured true applies and "C" is present again.
        blobs["blob"] = 5
        overrides["reportCapabilities"] = "yes"
        val ignored = build()

        assertEquals(bytes("S"), fallback.at("U"))
        assertTrue(fallback.e0().isEmpty())
        assertFalse(listOf("K", "V", "W", "y", "z", "C", "Z").any(fallback::has))
        assertFalse(ignored.has("U"))
        assertTrue(ignored.has("C"))
    }

    @Test
    fun finishRequestRewritesOnlyThePerCallFields() {
        val prefs = app.getSharedPreferences("supersonic_shared_preferen", Context.MODE_PRIVATE)
        prefs.edit().putString("auid", "A").commit()
        repo.privacy = bytes("p")
        UnityAds.setUserIdentifier("u")
        val request = build()
        // Every source is emptied after building, so the asserts can tell which fields were fixed
        // when the request was built.
        prefs.edit().putString("auid", "").commit()
        repo.privacy = ByteString.EMPTY
        metadata.data = null
        loaded = null
        UnityAds.setUserIdentifier(null)
        repo.token = bytes("t2")
        // Level 50 of scale 100 is expected as 0.5; status 2 passes through as it is.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, 2))
        @Suppress("DEPRECATION")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val finished = runBlocking { initializer.finishRequest(request) }

        // The built request keeps its values, which shows that finishRequest does not modify its
        // input.
        assertEquals(listOf("A", bytes("p"), """{"user.age":30,"lvl":5}""", "u", bytes("n"), bytes("as1")), listOf("S", "G", "L", "X", "N", "D").map { request.at(it) })
        // In the finished request these fields are left out, because their sources are now empty
        // or null.
        assertFalse(listOf("S", "G", "L", "X", "N").any(finished::has))
        assertEquals(listOf(bytes("t2"), "id1", Build.MODEL, 0.5, 2, "wifi", app.resources.configuration.uiMode.toLong()),
            listOf("F", "I", "Q.M", "Q.E", "Q.F", "Q.J", "Q.C").map { finished.at(it) })
        AppContext.context = null
        // With no AppContext, the uiMode field falls back to -1.
        assertEquals(-1L, runBlocking { initializer.finishRequest(request) }.at("Q.C"))
    }
}
