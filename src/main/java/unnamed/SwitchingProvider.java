/*
 * Turns a fixed integer index into one of 29 object-building recipes and runs it each time invoke
 * is called. invoke switches on the index chosen at construction. For each constructor argument it
 * asks the shared ComponentContainer for an instance, using a QualifierKey made of a qualifier
 * string and the Kotlin class of the wanted type, and it returns the assembled object. Many
 * branches ask the container for types that other branches of the same switch construct, such as
 * AdLoader, AdServiceBundle, AdController and ReportUploader, so the recipes together describe a
 * dependency graph. The provider keeps no cache. Its only state is the two final fields, and all
 * shared instances come from the container.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;

// Builds the dependency selected by the index, resolving its parts from the container.
public final class SwitchingProvider implements Provider {
    /**
     * Source of every dependency the branches need. It is read on each invoke call and never
     * replaced, so all objects one provider builds draw from the same container.
     */
    public final ComponentContainer container;
    /**
     * Picks the branch of invoke. It is final, so a given provider always builds the same kind of
     * object. Values outside 0 to 27 fall through to the default branch rather than failing.
     */
    public final int switchIndex;

    /**
     * Nothing is resolved here. The container is only stored, so missing or mistyped bindings show
     * up on the first invoke call, not when the provider is created.
     */
    public SwitchingProvider(ComponentContainer container, int index) {
        this.container = container;
        this.switchIndex = index;
    }

    /**
     * Runs the branch again on every call, so each call resolves its arguments anew and, in the
     * branches that use new, returns a fresh object. The result is typed as Object, so callers
     * must cast it to the type the chosen index produces.
     */
    @Override
    public Object invoke() {
        // Each cast on a resolve result throws ClassCastException if the container returns an
        // object of another type for that key. A null result passes through the cast and reaches
        // the constructor unchanged.
        switch (switchIndex) {
            // Arguments are resolved left to right in the order the ServiceBundle constructor
            // expects. Reordering these lines would hand values to the wrong parameters wherever
            // two parameters share a type.
            case 0:
                return new ServiceBundle(
                        (ConfigRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ConfigRepository.class))),
                        (SessionRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(SessionRepository.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))),
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))),
                        (MetricsTracker) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(MetricsTracker.class))),
                        (ClockSource) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ClockSource.class))));
            // This and other branches ask for the "default_dispatcher" qualifier.
            // CoroutineDispatcher is requested under several qualifiers in this switch, so the
            // string alone decides which dispatcher instance comes back.
            case 1:
                return new DispatcherHolder(
                        (CoroutineDispatcher) container.resolve(new QualifierKey("default_dispatcher", ReflectionFactory.getOrCreateKotlinClass(CoroutineDispatcher.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))));
            case 2: {
                container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(NetworkClient.class)));
                EmptyListResult result = new EmptyListResult(0);
                new ArrayList<>();
                return result;
            }
            case 3:
                // ScopeConfig is also read in the index 19 branch, where its context becomes part
                // of a coroutine scope. Both branches reach it through the same key.
                return new ConfigLoader(
                        (NetworkClient) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(NetworkClient.class))),
                        (ScopeConfig) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeConfig.class))),
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))));
            case 4:
                // The "sdk" qualifier here is the same key the index 19 branch uses, so both
                // branches ask the container for the SdkScope under one key.
                return new RequestScope(
                        (CoroutineDispatcher) container.resolve(new QualifierKey("default_dispatcher", ReflectionFactory.getOrCreateKotlinClass(CoroutineDispatcher.class))),
                        (SdkScope) container.resolve(new QualifierKey("sdk", ReflectionFactory.getOrCreateKotlinClass(SdkScope.class))));
            case 5:
                // The fourth and fifth arguments are both CoroutineDispatcher, "main_dispatcher"
                // first and "default_dispatcher" second. The compiler cannot catch a swap between
                // them, so their order must match the AdLoader constructor exactly.
                return new AdLoader(
                        (NetworkClient) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(NetworkClient.class))),
                        (StorageManager) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(StorageManager.class))),
                        (EventBus) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(EventBus.class))),
                        (CoroutineDispatcher) container.resolve(new QualifierKey("main_dispatcher", ReflectionFactory.getOrCreateKotlinClass(CoroutineDispatcher.class))),
                        (CoroutineDispatcher) container.resolve(new QualifierKey("default_dispatcher", ReflectionFactory.getOrCreateKotlinClass(CoroutineDispatcher.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))));
            case 6:
                // Several arguments are types built by other branches here: AdPresenter by index
                // 14, ServiceBundle by index 0 and ProcessMonitor by the default branch. Whether
                // the container reaches them through providers like this one depends on how it is
                // bound.
                return new AdController(
                        (CoroutineDispatcher) container.resolve(new QualifierKey("default_dispatcher", ReflectionFactory.getOrCreateKotlinClass(CoroutineDispatcher.class))),
                        (BannerRequest) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(BannerRequest.class))),
                        (InterstitialRequest) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(InterstitialRequest.class))),
                        (AdRequestKey) container.resolve(new QualifierKey("ad_req", ReflectionFactory.getOrCreateKotlinClass(AdRequestKey.class))),
                        (AdPresenter) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdPresenter.class))),
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))),
                        (ServiceBundle) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ServiceBundle.class))),
                        (LifecycleOwner) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(LifecycleOwner.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))),
                        (ProcessMonitor) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ProcessMonitor.class))));
            case 7:
                // This is the smallest dependency set in the switch, a single DataRepository. It
                // is shared with AdShowController, PrivacyController and ImpressionRecorder.
                return new CacheBridge(
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))));
            case 8:
                // ConfigResolver here is the type the index 10 branch constructs, and ClockSource
                // is requested under the same key as in branches 0 and 16.
                return new ConsentDelegate(
                        (PrivacyStore) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(PrivacyStore.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))),
                        (PrivacyPolicy) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(PrivacyPolicy.class))),
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))),
                        (ConfigResolver) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ConfigResolver.class))),
                        (DeviceInfo) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DeviceInfo.class))),
                        (ClockSource) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ClockSource.class))));
            case 9: {
                // The locals fix the order of the resolve calls: repository, timeout policy, scope
                // holder, network client, session tracker. That order differs from the
                // constructor's argument order, where the network client comes second. Keeping
                // them as separate statements preserves the resolution order independently of the
                // argument order.
                DataRepository repository = (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class)));
                TimeoutPolicy timeoutPolicy = (TimeoutPolicy) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(TimeoutPolicy.class)));
                ScopeHolder scopeHolder = (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class)));
                NetworkClient networkClient = (NetworkClient) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(NetworkClient.class)));
                SessionTracker sessionTracker = (SessionTracker) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(SessionTracker.class)));
                return new ReportUploader(repository, networkClient, timeoutPolicy, scopeHolder, sessionTracker);
            }
            case 10:
                // RetryPolicy and ConfigValidator appear nowhere else in this switch. A binding
                // error for them would therefore surface only when this index or a consumer of
                // ConfigResolver is built.
                return new ConfigResolver(
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))),
                        (RetryPolicy) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(RetryPolicy.class))),
                        (ConfigValidator) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ConfigValidator.class))));
            case 11:
                // PrivacyProto is looked up under the qualifier "privacy.pb", not the one most
                // other branches pass. A binding under another qualifier would not satisfy this
                // key.
                return new PrivacyAdapter(
                        (PrivacyProto) container.resolve(new QualifierKey("privacy.pb", ReflectionFactory.getOrCreateKotlinClass(PrivacyProto.class))));
            case 12:
                // This is the widest constructor in the switch, at twelve arguments. It takes both
                // a LifecycleOwner and an AndroidLifecycleDataSource, plus ReportUploader, which
                // the index 9 branch constructs. Each call to this branch resolves all twelve
                // again.
                return new AdServiceBundle(
                        (HttpTransport) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(HttpTransport.class))),
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))),
                        (CoroutineDispatcher) container.resolve(new QualifierKey("default_dispatcher", ReflectionFactory.getOrCreateKotlinClass(CoroutineDispatcher.class))),
                        (ResponseParser) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ResponseParser.class))),
                        (ErrorMapper) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ErrorMapper.class))),
                        (LifecycleOwner) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(LifecycleOwner.class))),
                        (AndroidLifecycleDataSource) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AndroidLifecycleDataSource.class))),
                        (SessionTracker) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(SessionTracker.class))),
                        (NetworkClient) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(NetworkClient.class))),
                        (ReportUploader) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ReportUploader.class))),
                        (SessionResolver) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(SessionResolver.class))));
            case 13:
                // ImpressionRecorder is itself requested by the index 14 branch, so this recipe
                // supplies one of AdPresenter's inputs.
                return new ImpressionRecorder(
                        (ImpressionTracker) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ImpressionTracker.class))),
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))));
            case 14:
                // Five of these arguments are types that branches of this switch construct:
                // RequestScope at index 4, BannerLoader at 20, ImpressionRecorder at 13,
                // AdRefreshGate at 17 and RefreshSession at 18.
                return new AdPresenter(
                        (LifecycleOwner) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(LifecycleOwner.class))),
                        (BidRequestBuilder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(BidRequestBuilder.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))),
                        (ExperimentStore) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ExperimentStore.class))),
                        (RequestScope) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(RequestScope.class))),
                        (BannerLoader) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(BannerLoader.class))),
                        (ImpressionRecorder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ImpressionRecorder.class))),
                        (AdRefreshGate) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdRefreshGate.class))),
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))),
                        (RefreshSession) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(RefreshSession.class))));
            case 15:
                // Besides the AdServiceBundle resolved from the container, the loader receives a
                // new provider for index 12. Each invoke on that provider runs the index 12
                // branch, which calls new AdServiceBundle with freshly resolved arguments instead
                // of asking the container for an AdServiceBundle.
                return new InterstitialLoader(
                        (AdLoader) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdLoader.class))),
                        (AdConfigRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdConfigRepository.class))),
                        (AdServiceBundle) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdServiceBundle.class))),
                        (ClockProvider) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ClockProvider.class))),
                        (HttpTransport) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(HttpTransport.class))),
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))),
                        new SwitchingProvider(container, 12));
            case 16:
                // Eleven arguments in constructor order. AdController comes from the index 6
                // recipe and CacheBridge from index 7, so building an AdScheduler requires those
                // graphs to resolve as well.
                return new AdScheduler(
                        (AdController) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdController.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))),
                        (PrivacyPolicy) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(PrivacyPolicy.class))),
                        (CacheBridge) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(CacheBridge.class))),
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))),
                        (LifecycleOwner) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(LifecycleOwner.class))),
                        (DeviceInfo) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DeviceInfo.class))),
                        (ConsentState) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ConsentState.class))),
                        (ClockSource) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ClockSource.class))),
                        (ConnectionMonitor) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ConnectionMonitor.class))),
                        (ExperimentScope) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ExperimentScope.class))));
            case 17:
                // This branch takes only the cache configuration and the scope holder, and the
                // index 14 and index 18 branches both request the AdRefreshGate it builds.
                return new AdRefreshGate(
                        (CacheConfig) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(CacheConfig.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))));
            case 18: {
                container.resolve(new QualifierKey("ad_refresh_scope", ReflectionFactory.getOrCreateKotlinClass(RefreshScope.class)));
                container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(LifecycleOwner.class)));
                container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdRefreshGate.class)));
                container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(RefreshHandler.class)));
                container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class)));
                // Reading a static field initializes its declaring class if that has not happened
                // yet. Calling getClass on the value throws NullPointerException if the field is
                // null.
                RefreshTiming.DEFAULT.getClass();
                RefreshTimingKt.DEFAULT_INTERVAL.getClass();
                RefreshSession session = new RefreshSession();
                Collections.newSetFromMap(new ConcurrentHashMap<>());
                new AtomicBoolean(false);
                return session;
            }
            case 19: {
                // The three parts are resolved before any context is combined, so a missing
                // binding fails before the scope is created.
                ScopeConfig scopeConfig = (ScopeConfig) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeConfig.class)));
                SdkScope sdkScope = (SdkScope) container.resolve(new QualifierKey("sdk", ReflectionFactory.getOrCreateKotlinClass(SdkScope.class)));
                CoroutineContext publicJob = (Job) container.resolve(new QualifierKey("public_job", ReflectionFactory.getOrCreateKotlinClass(Job.class)));
                // CoroutineContext.plus lets elements on the right replace elements with the same
                // key on the left. For example, if scopeConfig.context holds a dispatcher and
                // sdkScope holds another one, the sdkScope dispatcher wins. If neither later part
                // holds a Job, publicJob stays the scope's Job, and CoroutineScope then uses it
                // instead of creating its own.
                return CoroutineScopeKt.CoroutineScope(publicJob.plus(scopeConfig.context).plus(new CoroutineName("ilrd_scope")).plus(sdkScope));
            }
            case 20:
                // Same inputs as the index 15 recipe minus the DataRepository and the extra
                // provider for index 12. A banner loader therefore gets only the
                // container-resolved AdServiceBundle.
                return new BannerLoader(
                        (AdLoader) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdLoader.class))),
                        (AdConfigRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdConfigRepository.class))),
                        (AdServiceBundle) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdServiceBundle.class))),
                        (ClockProvider) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ClockProvider.class))),
                        (HttpTransport) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(HttpTransport.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))));
            case 21:
                // Only the "main_dispatcher" key is used, so this holder gets the same dispatcher
                // AdLoader receives as its first dispatcher argument.
                return new MainDispatcherHolder(
                        (CoroutineDispatcher) container.resolve(new QualifierKey("main_dispatcher", ReflectionFactory.getOrCreateKotlinClass(CoroutineDispatcher.class))));
            case 22:
                // The result is whatever PrivacyFsmFactory returns, not an object constructed in
                // this class. The file name string and the "io_dispatcher" qualifier are passed
                // through unchanged.
                return Privacy_pbKt.PrivacyFsmFactory(
                        (NetworkClient) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(NetworkClient.class))),
                        (CoroutineDispatcher) container.resolve(new QualifierKey("io_dispatcher", ReflectionFactory.getOrCreateKotlinClass(CoroutineDispatcher.class))),
                        "privacy_fsm.pb");
            case 23:
                // The "default_dispatcher" key is shared with branches 1, 4, 5, 6 and 12.
                return new DispatcherFacade(
                        (CoroutineDispatcher) container.resolve(new QualifierKey("default_dispatcher", ReflectionFactory.getOrCreateKotlinClass(CoroutineDispatcher.class))));
            case 24:
                return new AdShowController(
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))));
            case 25:
                return new PrivacyController(
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))));
            case 26:
                // PrivacyController and AdShowController are the types the index 25 and 24
                // branches build.
                return new PrivacyRouter(
                        (PrivacyController) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(PrivacyController.class))),
                        (AdShowController) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdShowController.class))));
            case 27:
                // AdConfigLoader and AdEventReporter are requested only here, while
                // AndroidLifecycleDataSource is shared with the index 12 recipe.
                return new AdTracker(
                        (AdConfigLoader) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdConfigLoader.class))),
                        (AdEventReporter) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AdEventReporter.class))),
                        (AndroidLifecycleDataSource) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(AndroidLifecycleDataSource.class))));
            // Any index not listed lands here, including negatives and values above 27. For
            // example, an index of 28 or -1 both produce a ProcessMonitor, so a wrong index yields
            // an object of the wrong type instead of an error.
            default:
                return new ProcessMonitor(
                        (DataRepository) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(DataRepository.class))),
                        (ScopeHolder) container.resolve(new QualifierKey("", ReflectionFactory.getOrCreateKotlinClass(ScopeHolder.class))));
        }
    }

    /**
     * Sets the same two fields as the two-argument constructor, so a provider made this way
     * behaves identically in invoke.
     */
    public SwitchingProvider(Privacy_pbKt factory, ComponentContainer container, int index) {
        this.container = container;
        this.switchIndex = index;
    }
}
