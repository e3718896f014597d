/*
 * Checks SwitchingProvider, which builds the component chosen by an index from a started
 * container. build runs the provider for one index, and part resolves what the container holds
 * under a qualifier and type. record re-registers existing parts behind providers that log each
 * request to asked, so a test can see the order in which a build resolves its dependencies; it
 * must run before build for that order to be captured. Other tests check dispatchers, qualifiers,
 * coroutine context contents, that each build is fresh, and the fallback for out-of-range indexes.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.LifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SwitchingProviderTest {
    /**
     * Started once per test instance; every part below is resolved from it.
     */
    private val container = startComponents(RuntimeEnvironment.getApplication())
    private val asked = mutableListOf<KClass<*>>()

    private fun build(index: Int) = SwitchingProvider(container, index).invoke()

    private fun part(type: KClass<*>, qualifier: String = "") = container.resolve(QualifierKey(qualifier, type))

    /** Registers the started parts again, noting each time one is asked for. */
    private fun record(vararg types: KClass<*>, qualifier: (KClass<*>) -> String = { "" }) = types.forEach { type ->
        val key = QualifierKey(qualifier(type), type)
        // The wrapper returns this value, resolved now, so identity checks against part still hold
        // after recording.
        val value = container.resolve(key)
        container.register(key, object : Provider {
            override fun invoke(): Any? = value.also { asked += type }
        })
    }

    @Test
    fun buildsAFreshLoaderWithMainThenDefaultDispatcher() {
        val loader = build(5) as AdLoader
        // Index 5 builds a new AdLoader each time, with the Main and Default dispatchers and the
        // shared scope holder.
        assertSame(Dispatchers.Main, loader.mainDispatcher)
        assertSame(Dispatchers.Default, loader.defaultDispatcher)
        assertSame(part(ScopeHolder::class), loader.scopeHolder)
        assertNotSame(loader, build(5))
    }

    @Test
    fun uploaderResolvesInItsOwnOrderAndTakesTheConstructorsOrder() {
        record(DataRepository::class, TimeoutPolicy::class, ScopeHolder::class, NetworkClient::class, SessionTracker::class)
        val uploader = build(9) as ReportUploader
        // The resolution order is the builder's own; the asserts below check that each dependency
        // still lands in its matching field.
        assertEquals(listOf(DataRepository::class, TimeoutPolicy::class, ScopeHolder::class, NetworkClient::class, SessionTracker::class), asked)
        assertSame(part(NetworkClient::class), uploader.networkClient)
        assertSame(part(TimeoutPolicy::class), uploader.timeoutPolicy)
    }

    @Test
    fun interstitialLoadersProviderBuildsANewBundleEachRun() {
        val provider = (build(15) as InterstitialLoader).adServiceBundleProvider
        val first = provider.invoke() as AdServiceBundle
        // The provider held by the loader builds a new bundle on each invoke, using the dispatcher
        // qualified default_dispatcher.
        assertNotSame(first, provider.invoke())
        assertSame(part(CoroutineDispatcher::class, "default_dispatcher"), first.defaultDispatcher)
    }

    @Test
    fun refreshSessionResolvesItsFivePartsEachTime() {
        val parts = listOf(RefreshScope::class, LifecycleOwner::class, AdRefreshGate::class, RefreshHandler::class, ScopeHolder::class)
        // RefreshScope is looked up under the ad_refresh_scope qualifier; the other parts use no
        // qualifier.
        record(*parts.toTypedArray()) { if (it == RefreshScope::class) "ad_refresh_scope" else "" }
        val session = build(18)
        assertTrue(session is RefreshSession)
        assertEquals(parts, asked)
        assertNotSame(session, build(18))
    }

    @Test
    fun ilrdScopeJoinsPublicJobContextNameAndSdkScope() {
        // Index 19 joins four context elements: the public_job Job, the Default dispatcher, the
        // name ilrd_scope and the sdk-qualified SdkScope.
        val context = (build(19) as CoroutineScope).coroutineContext
        assertSame(part(Job::class, "public_job"), context[Job])
        assertSame(Dispatchers.Default, context[ContinuationInterceptor])
        assertEquals("ilrd_scope", context[CoroutineName]?.name)
        assertSame(part(SdkScope::class, "sdk"), context[SdkScope])
    }

    @Test
    fun aFailedTaskInOneIlrdScopeLeavesTheSharedJobActive() {
        // The handler absorbs the error so runBlocking returns; a scope built afterwards must
        // still be active.
        runBlocking { (build(19) as CoroutineScope).launch(CoroutineExceptionHandler { _, _ -> }) { error("failed") }.join() }
        assertTrue((build(19) as CoroutineScope).isActive)
    }

    @Test
    fun privacyFsmStoreRunsOnTheIoDispatcher() {
        val store = build(22) as PrivacyProto
        assertEquals("privacy_fsm.pb", store.fileName)
        assertSame(Dispatchers.IO, store.dispatcher)
        // Index 22 uses privacy_fsm.pb and index 11 uses privacy.pb.
        assertEquals("privacy.pb", (build(11) as PrivacyAdapter).privacyProto.fileName)
    }

    @Test
    fun indexOutsideTheRangeBuildsAProcessMonitor() {
        // Any index outside the handled range, negative or too large, gives a ProcessMonitor.
        for (index in listOf(-1, 28, 100)) {
            assertSame(part(DataRepository::class), (build(index) as ProcessMonitor).dataRepository)
        }
    }

    @Test
    fun startedContainerResolvesEveryComponent() {
        for (index in 0..28) {
            // Index 19's product is checked as CoroutineScope; every other index is checked by its
            // concrete class, which the container must also resolve.
            val type = if (index == 19) CoroutineScope::class else build(index)!!::class
            assertTrue(type.isInstance(part(type)))
        }
    }
}
