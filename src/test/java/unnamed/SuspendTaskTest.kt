/*
 * Drives SuspendTask, a coroutine body whose integer kind chooses what it does with its payload,
 * across its kinds. The run helper calls invoke, which creates a fresh task and runs it with p1 as
 * the first argument. Work that a kind posts to the main looper only happens after idle. Each test
 * builds a payload over Robolectric's application, Android shadows or small fakes, runs one kind,
 * and checks returned values, recorded events, ShadowLog output, preferences or view state. Some
 * tests set or read global objects such as AppContext, InitializationRegistry and MeasurementSdk
 * directly.
 */
package unnamed

import ads_mobile_sdk.*
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import com.google.protobuf.ByteString
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.InitializationListener
import com.unity3d.ads.UnityAdsInitModuleListener
import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SuspendTaskTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Unconfined runs launched coroutines at once on the calling thread until their first
     * suspension, so their effects are visible when run returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    /** Runs the kind as a coroutine starts it: invoke builds a fresh task and runs its body. */
    private fun run(payload: Any?, kind: Int, p1: Any? = scope): Any? = SuspendTask(payload, null, kind).invoke(p1, null)

    /**
     * Matches any message logged so far; logs build up within a test unless ShadowLog.clear is
     * called.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }

    /**
     * Robolectric keeps posted main-looper work queued until this runs it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Module stub whose initParams result comes from the lambda, which may return null or throw.
     */
    private fun module(name: String, params: () -> ByteArray?) = object : UnityAdsInitModuleListener {
        override fun moduleName() = name
        override fun initParams(context: Any) = params()
    }

    @Test
    fun createGivesAFreshTaskAndAFailedResultIsRethrownBeforeTheBody() {
        // The lambda must not run: a failed resume is rethrown before the body starts.
        val holder = LazyValueHolder { 1 }
        val task = SuspendTask(holder, null, 7)
        var outcome: Result<Any?>? = null
        val completion = Continuation<Any?>(EmptyCoroutineContext) { outcome = it }
        // create copies kind and payload into a new task instead of returning this one.
        val fresh = task.create(Unit, completion) as SuspendTask
        assertTrue(fresh !== task && fresh.kind == 7 && fresh.payload === holder)
        fresh.resumeWith(Result.failure(IllegalStateException("boom")))
        assertEquals("boom", outcome!!.exceptionOrNull()!!.message)
        assertNull(holder.value)
        // A task built with kind 99 comes back from create as kind 29.
        assertEquals(29, (SuspendTask(DisposableResource {}, null, 99).create(Unit, completion) as SuspendTask).kind)
    }

    @Test
    fun singlePathKindsReturnTheirValueOrRunTheirCall() {
        // Every dependency is a minimal stub; only the Initializer's "done" matters to the check
        // below.
        val owner = SdkInitializer(
            MediationResolver { null }, DataRepositoryImpl(), StartupTracker(scope) {}, scope, TimestampProvider(), MediationMapper(),
            Source { gatewayprotocol.v1.w1() }, Source { null }, ConnectivityInspector(""), TestModeReader(TestModeStore(emptyMap())),
            { _, _ -> ByteString.EMPTY to ResultState.STORED }, StateProvider(Source { gatewayprotocol.v1.w1() }, StateStore(Loader { gatewayprotocol.v1.a2() })),
            Loader { gatewayprotocol.v1.f2() }, Loader { gatewayprotocol.v1.j0() }, Coherence({ null }, DiagnosticsSender { _, _ -> }, ErrorLogger("")),
            Loader { gatewayprotocol.v1.s() }, Loader { gatewayprotocol.v1.c0() }, Initializer { "done" },
        )
        assertEquals("done", run(owner, 0))
        var calls = 0
        run(Warmup { calls++ }, 5)
        val holder = LazyValueHolder { ++calls }
        run(holder, 7)
        run(holder, 7)
        // Both kind-7 runs call the lambda: calls goes from 1 to 2 to 3, so the holder keeps the
        // latest value, 3, rather than caching the first.
        assertEquals(3, holder.value)
        for ((payload, kind) in listOf(StoredState() to 9, com.unity3d.ads.datastore.c(ByteString.EMPTY) to 12, ia1() to 20)) {
            // Kinds 9, 12 and 20 return their first argument, here the payload itself.
            assertSame(payload, run(payload, kind, payload))
        }
        val handshake = Handshake()
        run(handshake, 14)
        // Kind 14 is expected to leave the handshake in state 3.
        assertEquals(3, handshake.state)
        // The two-argument constructor uses a default kind that returns the lambda's value.
        assertEquals(42, SuspendTask(LambdaFunction { 42 }, null).invoke(scope, null))
        run(qf2 { calls++ }, 27)
        run(kr0 { calls++ }, 28)
        run(DisposableResource { calls++ }, 29)
        run(DisposableResource { calls++ }, 99)
        // Count: warmup 1, holder 2, then one each for kinds 27, 28, 29 and 99, giving 7.
        assertEquals(7, calls)
    }

    @Test
    fun cacheSizeSumsRegularFilesBelowTheDirectory() {
        val dir = File(app.cacheDir, "impressions").apply { mkdirs() }
        File(dir, "a").writeBytes(ByteArray(100))
        File(dir, "sub").mkdirs()
        File(dir, "sub/b").writeBytes(ByteArray(250))
        // 100 bytes at the top plus 250 in sub gives 350; directory entries add nothing.
        assertEquals(350L, run(ImpressionTracker(dir), 1))
        // A null directory gives 0 instead of failing.
        assertEquals(0L, run(ImpressionTracker(null), 1))
    }

    @Test
    fun lifecycleDataSourceObservesTheProcessLifecycle() {
        // The data source reads the global application context, so it is set before construction.
        AppContext.context = app
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val process = ProcessLifecycle.instance
        process.onActivityStarted(activity)
        val source = AndroidLifecycleDataSource()
        // After kind 2 runs, the activity starting and stopping flips the foreground flag.
        run(source, 2)
        assertTrue(source.appIsForeground())
        process.onActivityStopped(activity)
        assertFalse(source.appIsForeground())
    }

    @Test
    fun moduleInitParamsAreCollectedAndAThrowingModuleIsReported() {
        val first = module("m1") { byteArrayOf(1, 2) }
        val throwing = module("m2") { throw IllegalStateException("broken") }
        val events = ArrayList<Triple<DiagnosticEventKind, Double?, Map<*, *>?>>()
        // Three modules: m1 returns params, m2 throws, and m3 returns null.
        val monitor = ConnectivityMonitor(ModuleRegistry { listOf(first, throwing, module("m3") { null }) },
            ScopeHolder { kind, value, tags -> events += Triple(kind, value, tags) }, Dispatchers.Unconfined, Availability { true })
        val entries = monitor.readEntries()
        // Only m1 yields an entry: the throwing module is reported and the null result is skipped.
        assertEquals(1, entries.size)
        // Entry keys y, z and A hold the module name, the params and the listener's class name.
        assertEquals("m1", entries[0].get("y"))
        assertEquals(ByteString.copyFrom(byteArrayOf(1, 2)), entries[0].get("z"))
        assertEquals(first.javaClass.name, entries[0].get("A"))
        // Each module emits STARTED and then SUCCESS_TIME or FAILURE_TIME, in module order; m3
        // counts as a success even though it yields no entry.
        assertEquals(listOf("STARTED", "SUCCESS_TIME", "STARTED", "FAILURE_TIME", "STARTED", "SUCCESS_TIME"),
            events.map { it.first.name.substringAfter("PARAMS_") })
        // STARTED carries no value; the success value is a non-negative number.
        assertTrue(events[0].second == null && events[1].second!! >= 0.0)
        assertEquals(mapOf("module_name" to "m1"), events[1].third)
        val failed = events[3].third!!
        assertEquals("m2", failed["module_name"])
        assertEquals("uncaught_exception", failed["reason"])
        // The failure event names the module, uses reason uncaught_exception and puts the
        // exception text in reason_debug.
        assertTrue((failed["reason_debug"] as String).contains("IllegalStateException: broken"))
    }

    @Test
    fun lastInitSuccessIsWrittenToPreferences() {
        AppContext.context = app
        // Kind 4 stores the payload string under last_init_success in this preferences file.
        run("2024-01-01", 4)
        assertEquals("2024-01-01", app.getSharedPreferences("unityads-optimistic-init", 0).getString("last_init_success", null))
    }

    @Test
    fun webViewLeavesItsParentAndIsDestroyed() {
        val webView = WebView(app)
        val parent = FrameLayout(app).apply { addView(webView) }
        // Kind 6 detaches the web view from its parent and destroys it.
        run(WebViewContainer(webView), 6)
        assertTrue(parent.childCount == 0 && shadowOf(webView).wasDestroyCalled())
    }

    @Test
    fun providerRunsOnTheMainThreadAfterPosting() {
        var calls = 0
        // Kind 8 posts the call to the main looper, so nothing has run before idle.
        run(LambdaFunction { calls++ }, 8)
        assertEquals(0, calls)
        idle()
        assertEquals(1, calls)
    }

    @Test
    fun initFailureMarksStateAndTellsEachListenerOnce() {
        val legacyMessages = ArrayList<String?>()
        val failures = ArrayList<Pair<Int, String?>>()
        val legacy = IUnityAdsInitializationListener { legacyMessages += it }
        val listener = InitializationListener { code, message -> failures += code to message }
        // The same legacy listener is added twice, yet it is told only once.
        InitializationRegistry.legacyListeners += listOf(legacy, legacy)
        InitializationRegistry.listeners += listener
        // Kind 10 sets the failed state and clears both listener lists at once, but the callbacks
        // only run from the main looper after idle.
        run(InitializationFailure("timeout", null), 10)
        assertEquals(InitState.INITIALIZED_FAILED, InitializationRegistry.state.get())
        assertTrue(InitializationRegistry.legacyListeners.isEmpty() && InitializationRegistry.listeners.isEmpty())
        assertTrue(legacyMessages.isEmpty())
        idle()
        assertEquals(listOf("timeout"), legacyMessages)
        // New-style listeners get the unspecified public error code with the same message.
        assertEquals(listOf(PublicErrorCodeType.PUBLIC_ERROR_CODE_UNSPECIFIED.getNumber() to "timeout"), failures)
    }

    @Test
    fun captureViewDependsOnAdType() {
        val webView = WebView(app)
        val inner = FrameLayout(app).apply { addView(webView) }
        val outer = FrameLayout(app).apply { addView(inner) }
        val registry = ScopeRegistry(WebViewContainer(webView))
        // For banners the captured view is the web view's direct parent; with no ad type it is the
        // parent's parent.
        assertSame(inner, run(AdObserver(registry, DiagnosticAdKind.DIAGNOSTIC_AD_TYPE_BANNER), 11))
        assertSame(outer, run(AdObserver(registry, null), 11))
        val lone = WebView(app)
        // A web view with no parent is captured itself.
        assertSame(lone, run(AdObserver(ScopeRegistry(WebViewContainer(lone)), DiagnosticAdKind.DIAGNOSTIC_AD_TYPE_BANNER), 11))
        // With no container the result is null and a message is logged.
        assertNull(run(AdObserver(ScopeRegistry(null), null), 11))
        assertTrue(logged("No web view container available to capture"))
    }

    @Test
    fun muteTransitionLaunchesWithThePreviousState() {
        val transition = bz0(scope, 2, true)
        run(transition, 13)
        // Kind 13 is expected to take i from 2 to 4 and log the muted flag as unchanged.
        assertEquals(4, transition.i)
        assertTrue(logged("transition 2 -> 4, muted true -> true"))
    }

    @Test
    fun browserServiceOfAnotherPackageIsBoundWhenFound() {
        val none = b90(app)
        // When no package offers the service action, nothing is bound.
        run(d90(none), 15)
        assertTrue(none.f.get() && shadowOf(app).boundServiceConnections.isEmpty())
        val service = ComponentName("com.example.browser", "com.example.browser.Tabs")
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        val held = b90(app).apply { e = Any() }
        // The second connection already holds a value and is skipped, and the third binds, so
        // exactly one connection is bound.
        run(d90(held), 15)
        val connection = b90(app)
        run(d90(connection), 15)
        assertEquals(listOf(connection), shadowOf(app).boundServiceConnections)
    }

    @Test
    fun adViewIsWrappedInAContainerSizedToTheAd() {
        val adView = View(app)
        val container = run(td1(adView, AdSize(320, 50)), 16) as fv2
        assertSame(container, adView.parent)
        // The height is 50 dp in pixels: at density 1.0 that is 50, at 2.0 it is 100.
        assertEquals((50 * app.resources.displayMetrics.density).toInt(), container.layoutParams.height)
    }

    @Test
    fun onlyCallbackAndShowEventsLaunchWork() {
        val show = ae3(scope, ae3.Event(z1.ON_AD_SHOW))
        run(fe3(show), 17)
        // The show event launches a job and logs work 7.
        assertTrue(show.g!!.isCompleted && logged("ad event work 7"))
        val callback = ae3(scope, ae3.Event(z1.THIRD_PARTY_SDK_CALLBACK))
        run(fe3(callback), 17)
        // The callback event logs work 6 but launches no job; a null event logs nothing.
        assertTrue(callback.g == null && logged("ad event work 6"))
        ShadowLog.clear()
        run(fe3(ae3(scope, ae3.Event(null))), 17)
        assertFalse(logged("ad event work"))
    }

    @Test
    fun viewIsHiddenWhenPresentAndTheFlagReset() {
        val view = cy0(app)
        val withView = h01(view)
        val without = h01(null)
        run(withView, 19)
        run(without, 19)
        // Kind 19 hides the view when one is given and resets the flag in both cases.
        assertTrue(view.visibility == View.GONE && !withView.c.h.get() && !without.c.h.get())
    }

    @Test
    fun cookieManagerIsUsedForAnAppUid() {
        // Kind 21 yields false for this web view; kind 25 stores the shared CookieManager instance
        // in the holder.
        assertEquals(false, run(nm2(WebView(app)), 21))
        val holder = vz()
        run(holder, 25)
        assertSame(CookieManager.getInstance(), holder.E)
    }

    @Test
    fun inspectorOpensOnExactlyTheConfiguredShakeCount() {
        // With no configured count, 4 shakes and a null target both leave the inspector closed.
        run(l23(d91(ov(emptyMap()), scope), 4), 22)
        run(l23(null, 3), 22)
        assertFalse(logged("inspector open"))
        // With no configured count, 3 opens it; a configured shake_count of 5 makes 5 open it.
        run(l23(d91(ov(emptyMap()), scope), 3), 22)
        assertTrue(logged("inspector open 1"))
        ShadowLog.clear()
        run(l23(d91(ov(mapOf("gads:inspector:shake_count" to 5)), scope), 5), 22)
        assertTrue(logged("inspector open 1"))
    }

    @Test
    fun measurementActivatesOncePerProcess() {
        val noApplication = object : ContextWrapper(app) {
            override fun getApplicationContext(): Context? = null
        }
        // Without an application context, the run returns Unit, logs a message and leaves the SDK
        // inactive.
        assertEquals(Unit, run(s52(noApplication), 23))
        assertTrue(logged("Application Context cannot be null"))
        assertFalse(MeasurementSdk.state.activated)
        val receivers = shadowOf(app).registeredReceivers.size
        run(s52(app), 23)
        assertTrue(MeasurementSdk.state.activated && p.f.c && i72.a().d != null && nw.a_6 != null && v62.a != null)
        assertTrue(pb1.b.a === app && g03.d.a!!.get() === app)
        // The first activation registers two receivers; a second run adds none, so it happens only
        // once per process.
        assertEquals(receivers + 2, shadowOf(app).registeredReceivers.size)
        run(s52(app), 23)
        assertEquals(receivers + 2, shadowOf(app).registeredReceivers.size)
    }

    @Test
    fun testDeviceLineOrHintIsLogged() {
        // A configuration listing this device's hashed id logs the test-device line; an empty one
        // logs a hint with the id to add.
        run(rf1(app, RequestConfiguration(listOf(DeviceIdentifiers.hashedDeviceId(app)))), 24)
        assertTrue(logged("This RequestConfiguration is configured as a test device."))
        run(rf1(app, RequestConfiguration(emptyList())), 24)
        assertTrue(logged("setTestDeviceIds(Arrays.asList(\"" + DeviceIdentifiers.hashedDeviceId(app) + "\"))"))
    }

    @Test
    fun adsExhaustedCallbackGetsThePlacementWhenSet() {
        val placements = ArrayList<String>()
        // The callback gets its placement id; a null callback is skipped.
        run(g5(PreloadCallback { placements += it }, "p1"), 26)
        run(g5(null, "p2"), 26)
        assertEquals(listOf("p1"), placements)
    }
}
