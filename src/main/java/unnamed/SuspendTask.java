/*
 * Packs thirty separate coroutine bodies into one SuspendLambda, chosen by the integer kind and
 * applied to a single captured payload. A caller builds one instance with a payload and a kind.
 * Each call to invoke makes a fresh copy through create, bound to the caller's continuation, and
 * runs invokeSuspend on that copy with Unit. invokeSuspend first rethrows any failed Result it is
 * resumed with, then runs the branch for kind. The branches cover SDK initialization, cache
 * sizing, module init params with diagnostics, failure notification to init listeners, web view
 * and cookie setup, and disposal. Copies share only the payload reference, so a branch that writes
 * into the payload changes state that every copy sees.
 */
package unnamed;

import ads_mobile_sdk.nw;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.google.protobuf.ByteString;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.ads.UnityAdsInitModuleListener;
import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

import kotlin.ExceptionsKt;
import kotlin.Pair;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.FilteringSequence;
import kotlin.time.DurationUnit;
import kotlinx.coroutines.CoroutineScope;

/**
 * The arity passed to SuspendLambda is 2 to match Function2, but the first argument of invoke is
 * only cast, never stored, so every branch works from payload alone.
 */
public final class SuspendTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in create, invoke and invokeSuspend; values 0 to 28 have their own
     * branches, and any other value falls to the default, which create rewrites as 29.
     */
    public final int kind;
    /**
     * Each branch casts this to its own expected type, so a mismatch between kind and payload
     * class shows up as a ClassCastException when create or invokeSuspend runs, not at
     * construction.
     */
    public final Object payload;

    public SuspendTask(Object value, Continuation completion, int i) {
        super(2, completion);
        kind = i;
        this.payload = value;
    }

    /**
     * Fixes kind at 18; the argument must also be a LambdaFunction at runtime, or the cast here
     * throws ClassCastException.
     */
    public SuspendTask(Provider valueProvider, Continuation continuation) {
        super(2, continuation);
        kind = 18;
        this.payload = (LambdaFunction) valueProvider;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (kind) {
            case 0: return new SuspendTask((SdkInitializer) payload, completion, 0);
            case 1: return new SuspendTask((ImpressionTracker) payload, completion, 1);
            case 2: return new SuspendTask((AndroidLifecycleDataSource) payload, completion, 2);
            case 3: return new SuspendTask((ConnectivityMonitor) payload, completion, 3);
            case 4: return new SuspendTask((String) payload, completion, 4);
            case 5: return new SuspendTask((Warmup) payload, completion, 5);
            case 6: return new SuspendTask((WebViewContainer) payload, completion, 6);
            case 7: return new SuspendTask((LazyValueHolder) payload, completion, 7);
            case 8: return new SuspendTask((Provider) payload, completion, 8);
            case 9: return new SuspendTask((StoredState) payload, completion, 9);
            case 10: return new SuspendTask((InitializationFailure) payload, completion, 10);
            case 11: return new SuspendTask((AdObserver) payload, completion, 11);
            case 12: return new SuspendTask((com.unity3d.ads.datastore.c) payload, completion, 12);
            case 13: return new SuspendTask((ads_mobile_sdk.bz0) payload, completion, 13);
            case 14: return new SuspendTask((Handshake) payload, completion, 14);
            case 15: return new SuspendTask((ads_mobile_sdk.d90) payload, completion, 15);
            case 16: return new SuspendTask((ads_mobile_sdk.td1) payload, completion, 16);
            case 17: return new SuspendTask((ads_mobile_sdk.fe3) payload, completion, 17);
            case 18: return new SuspendTask((Provider) ((LambdaFunction) payload), completion);
            case 19: return new SuspendTask((ads_mobile_sdk.h01) payload, completion, 19);
            case 20: return new SuspendTask((ads_mobile_sdk.ia1) payload, completion, 20);
            case 21: return new SuspendTask((ads_mobile_sdk.nm2) payload, completion, 21);
            case 22: return new SuspendTask((ads_mobile_sdk.l23) payload, completion, 22);
            case 23: return new SuspendTask((ads_mobile_sdk.s52) payload, completion, 23);
            case 24: return new SuspendTask((ads_mobile_sdk.rf1) payload, completion, 24);
            case 25: return new SuspendTask((ads_mobile_sdk.vz) payload, completion, 25);
            case 26: return new SuspendTask((ads_mobile_sdk.g5) payload, completion, 26);
            case 27: return new SuspendTask((ads_mobile_sdk.qf2) payload, completion, 27);
            case 28: return new SuspendTask((ads_mobile_sdk.kr0) payload, completion, 28);
            default: return new SuspendTask((DisposableResource) payload, completion, 29);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 1: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 2: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 3: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 4: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 5: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 6: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 7: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 8: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            // The StoredState passed as p1 is only type-checked; the body returns the payload
            // captured at construction, not p1.
            case 9: return ((SuspendTask) create((StoredState) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 10: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 11: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 12: return ((SuspendTask) create((com.unity3d.ads.datastore.c) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 13: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 14: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 15: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 16: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 17: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 18: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 19: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 20: return ((SuspendTask) create((ads_mobile_sdk.ia1) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 21: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 22: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            // Unlike the other cases, the body's result is dropped and Unit is returned, so the
            // null that the body gives when no application context exists never reaches the
            // caller.
            case 23: {
                ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }

            case 24: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 25: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 26: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 27: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            case 28: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);

            default: return ((SuspendTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        switch (kind) {
            case 0: {
                ResultKt.throwOnFailure(value);
                // Returns whatever initialize gives, unchanged, as the task's result.
                return (((SdkInitializer) payload).initializer).initialize();
            }

            // Sums the sizes of all regular files below the directory.
            case 1: {
                ResultKt.throwOnFailure(value);
                ImpressionTracker tracker = (ImpressionTracker) payload;
                // A null directory skips the walk entirely and the result is 0.
                File cacheDir = tracker.getCacheDirectory();
                long totalBytes = 0;
                if (cacheDir != null) {
                    FileWalkDirection direction = FileWalkDirection.TOP_DOWN;
                    FileTreeWalk walk = FilesKt.walk(cacheDir, direction);
                    WalkFilter filter = WalkFilter.INSTANCE;
                    // The true flag keeps only the files that the WalkFilter predicate accepts;
                    // for example, two accepted files of 100 and 250 bytes give a total of 350.
                    FilteringSequence files = new FilteringSequence(walk, true, filter);
                    Iterator iterator = files.iterator();
                    while (iterator.hasNext()) {
                        Object fileLen = iterator.next();
                        // File.length returns 0 for a file that disappears during the walk, so
                        // such a race lowers the sum rather than throwing.
                        totalBytes += ((File) fileLen).length();
                    }
                }
                return totalBytes;
            }

            case 2: {
                ResultKt.throwOnFailure(value);
                ProcessLifecycle lifecycle = ProcessLifecycle.instance;
                // Registers the payload itself as the observer on the shared registry; running
                // this task twice passes the same observer again.
                lifecycle.registry.addObserver((AndroidLifecycleDataSource) payload);
                return Unit.INSTANCE;
            }

            // Collects the init params of every native module and reports timing diagnostics.
            case 3: {
                DurationUnit u = DurationUnit.MILLISECONDS;
                ResultKt.throwOnFailure(value);
                ConnectivityMonitor monitor = (ConnectivityMonitor) payload;
                // Starts with capacity 10 and grows as needed; an entry is added only when a
                // module returns non-null bytes and building its message does not throw.
                ListBuilder moduleParams = new ListBuilder(10);
                InitParamsContext initContext = InitParamsContext.INSTANCE;

                // moduleListeners is a lazy value read once here; each module is timed from its
                // own mark, so a duration never includes earlier modules.
                for (UnityAdsInitModuleListener module : (List<UnityAdsInitModuleListener>) ((ModuleRegistry) monitor.listenerSource).moduleListeners
                        .getValue()) {
                    long moduleStart = Clock.markNow();
                    Object delegatedObj;
                    // Everything a module does is caught as a Throwable and kept as a Failure, so
                    // one broken module cannot stop the loop or the other modules' diagnostics.
                    try {
                        String moduleName = module.moduleName();
                        ScopeHolder scopeHolder = monitor.diagnostics;
                        DiagnosticEventKind startedEvent = DiagnosticEventKind.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_PARAMS_STARTED;
                        Map payloadX = Collections.singletonMap("module_name", moduleName);
                        // The started event carries the module name but no duration.
                        Metrics.sendDiagnosticEvent(scopeHolder, startedEvent, null, payloadX, null, null, null, null, null, 250);
                        // Null bytes mean no entry is added for this module, but the success event
                        // is still sent.
                        byte[] rawBytes = module.initParams(initContext);
                        if (rawBytes != null) {
                            MessageBuilder sessionContext = gatewayprotocol.v1.v0.B();
                            // copyOnWrite is called before every setter, so each field write
                            // goes to a builder state that can be changed.
                            sessionContext.copyOnWrite();
                            gatewayprotocol.v1.v0.y((gatewayprotocol.v1.v0) sessionContext.instance, moduleName);
                            // copyFrom copies the whole array, so later changes to rawBytes by the
                            // module do not alter the built message.
                            ByteString b = ByteString.copyFrom(rawBytes, 0, rawBytes.length);
                            sessionContext.copyOnWrite();
                            gatewayprotocol.v1.v0.z((gatewayprotocol.v1.v0) sessionContext.instance, b);
                            // Records the runtime class name of the module, which can differ from
                            // the name the module reports.
                            String className = module.getClass().getName();
                            sessionContext.copyOnWrite();
                            gatewayprotocol.v1.v0.A((gatewayprotocol.v1.v0) sessionContext.instance, className);
                            // The entry is added before the success event is sent; if sending then
                            // throws, the entry stays in the list and a failure event is also
                            // reported.
                            moduleParams.add((gatewayprotocol.v1.v0) sessionContext.build());
                        }
                        ScopeHolder successHolder = monitor.diagnostics;
                        DiagnosticEventKind eventType = DiagnosticEventKind.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_PARAMS_SUCCESS_TIME;
                        // The duration is the time since moduleStart, converted to milliseconds as
                        // a Double.
                        Double durationValue = DurationConversions.toDouble(ElapsedTime.since(moduleStart), u);
                        Map eventDetails = Collections.singletonMap("module_name", moduleName);
                        Metrics.sendDiagnosticEvent(successHolder, eventType, durationValue, eventDetails, null, null, null, null, null, 248);
                        delegatedObj = Unit.INSTANCE;
                    } catch (Throwable t) {
                        delegatedObj = new Failure(t);
                    }
                    // Non-null only when something in the try block threw.
                    Throwable failure = Results.exceptionOrNull(delegatedObj);
                    if (failure != null) {
                        Object nameResult;
                        // moduleName is read again because the first call may itself have been
                        // what failed; if it throws again, the reported name becomes an empty
                        // string.
                        try {
                            nameResult = module.moduleName();
                        } catch (Throwable t) {
                            nameResult = new Failure(t);
                        }
                        if (nameResult instanceof Failure) {
                            nameResult = "";
                        }
                        Pair[] details = new Pair[3];
                        String failedModuleName = (String) nameResult;
                        ScopeHolder scopeHolder = monitor.diagnostics;
                        DiagnosticEventKind eventType = DiagnosticEventKind.DIAGNOSTIC_EVENT_TYPE_NATIVE_MODULE_INIT_PARAMS_FAILURE_TIME;
                        Double durationValue = DurationConversions.toDouble(ElapsedTime.since(moduleStart), u);
                        details[0] = new Pair("module_name", failedModuleName);
                        // reason is a fixed tag, while reason_debug carries the full stack trace
                        // text of the caught Throwable.
                        details[1] = new Pair("reason", "uncaught_exception");
                        String stackTrace = ExceptionsKt.stackTraceToString(failure);
                        details[2] = new Pair("reason_debug", stackTrace);
                        Metrics.sendDiagnosticEvent(scopeHolder, eventType, durationValue, MapsKt.mapOf(details), null, null, null, null, null, 248);
                    }
                }
                // build makes the list read-only. Example, when moduleName never throws: with
                // three modules where one returns bytes, one returns null and one throws from
                // initParams, the list holds one message, and three started, two success and one
                // failure events are sent.
                return CollectionsKt.build(moduleParams);
            }

            case 4: {
                ResultKt.throwOnFailure(value);
                String lastInit = (String) payload;
                // The null check means a missing store skips the write silently.
                SharedPreferences preferences = AppContext.context.getSharedPreferences("unityads-optimistic-init", Context.MODE_PRIVATE);
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stores the payload under last_init_success, replacing any earlier value; a
                    // null payload acts like removing the key, as SharedPreferences defines for
                    // putString.
                    editor.putString("last_init_success", lastInit);
                    // commit writes synchronously on the calling thread and its boolean result is
                    // dropped, so a failed write is not reported.
                    editor.commit();
                }
                return Unit.INSTANCE;
            }

            case 5: {
                // Runs the task directly on the coroutine's thread; any exception it throws
                // propagates out of invokeSuspend.
                ResultKt.throwOnFailure(value);
                ((Warmup) payload).task.run();
                return Unit.INSTANCE;
            }

            // Detaches the web view from its parent before destroying it.
            case 6: {
                ResultKt.throwOnFailure(value);
                WebView webView = ((WebViewContainer) payload).webView;
                // Only a ViewGroup parent can remove the view; any other parent type, or no
                // parent, leaves the view in place and it is just destroyed.
                ViewParent delegatedParent = webView.getParent();
                ViewGroup outerContainer = null;
                if (delegatedParent instanceof ViewGroup) {
                    outerContainer = (ViewGroup) delegatedParent;
                }
                if (outerContainer != null) {
                    outerContainer.removeView(webView);
                }
                // Destroy comes after detaching because a WebView should leave the view hierarchy
                // before destroy is called; the instance must not be used afterward.
                webView.destroy();
                return Unit.INSTANCE;
            }

            case 7: {
                ResultKt.throwOnFailure(value);
                LazyValueHolder holder = (LazyValueHolder) payload;
                // Calls the initializer every time the task runs and overwrites value, with no
                // check for an earlier result.
                holder.value = holder.initializer.invoke();
                return Unit.INSTANCE;
            }

            case 8: {
                ResultKt.throwOnFailure(value);
                Provider factoryP = (Provider) payload;
                // Wraps the provider, with the int 1, in a ProviderRunnable and hands it to
                // runOnMainThread; the provider's output is not returned by this task.
                ProviderRunnable owner = new ProviderRunnable(1, factoryP);
                Flows.runOnMainThread(owner);
                return Unit.INSTANCE;
            }

            case 9: {
                ResultKt.throwOnFailure(value);
                StoredState state = (StoredState) payload;
                // Returns the captured payload unchanged.
                return state;
            }

            // Marks initialization as failed and notifies all pending listeners.
            case 10: {
                ResultKt.throwOnFailure(value);
                InitializationFailure params = (InitializationFailure) payload;
                // Both listener collections are locked in a fixed order, legacy first and current
                // second; any code that takes both locks must keep this order to avoid deadlock.
                AbstractCollection pendingInit = InitializationRegistry.legacyListeners;
                synchronized (pendingInit) {
                    AbstractCollection pendingInstances = InitializationRegistry.listeners;
                    synchronized (pendingInstances) {
                        InitState errorState = InitState.INITIALIZED_FAILED;
                        // The failed state is stored before any listener is scheduled, while both
                        // locks are still held.
                        InitializationRegistry.state.set(errorState);
                        // Copying before clearing lets the originals be emptied while the copies
                        // are walked, so each pending listener is scheduled once; LinkedHashSet
                        // keeps insertion order and merges any duplicate entries.
                        AbstractCollection pendingInitSet = new LinkedHashSet<>(pendingInit);
                        pendingInit.clear();
                        AbstractCollection pendingInstanceSet = new LinkedHashSet<>(pendingInstances);
                        pendingInstances.clear();
                        for (IUnityAdsInitializationListener pendingInitItem : (AbstractCollection<IUnityAdsInitializationListener>) pendingInitSet) {
                            String message = params.message;
                            // Legacy listeners get only the message, passed to ListenerCallback
                            // together with the int 20.
                            Flows.runOnMainThread(new ListenerCallback(pendingInitItem, 20, message));
                        }
                        for (InitializationListener instanceItem : (AbstractCollection<InitializationListener>) pendingInstanceSet) {
                            String message = params.message;
                            PublicErrorCodeType errorCode = params.errorCode;
                            // A missing errorCode falls back to the number of the unspecified
                            // public code, so every listener receives a numeric status.
                            int status = errorCode != null ? errorCode.getNumber() : PublicErrorCodeType.PUBLIC_ERROR_CODE_UNSPECIFIED.getNumber();
                            Flows.runOnMainThread(new ErrorCallback(instanceItem, status, message, 3));
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            // Picks the view to capture: the banner's parent or the web view's root view.
            case 11: {
                ResultKt.throwOnFailure(value);
                AdObserver adObserver = (AdObserver) payload;
                ScopeRegistry webManager = adObserver.scopeRegistry;
                AdContainer artifact = null;
                // A null registry and a container that is not a WebViewContainer both end in the
                // warning branch with a null result.
                if (webManager != null) {
                    artifact = webManager.getContainer();
                }

                WebViewContainer webProvider = null;
                if (artifact instanceof WebViewContainer) {
                    webProvider = (WebViewContainer) artifact;
                }
                if (webProvider != null) {
                    View webElement = webProvider.webView;
                    DiagnosticAdKind adType = adObserver.adType;
                    // Banner ads capture the web view's parent when that parent is a View, and the
                    // web view itself otherwise; every other ad type captures the whole root view.
                    if (adType == DiagnosticAdKind.DIAGNOSTIC_AD_TYPE_BANNER) {
                        ViewParent parent = webElement.getParent();
                        View captureProvider = null;
                        if (parent instanceof View) {
                            captureProvider = (View) parent;
                        }
                        if (captureProvider == null) {
                            captureProvider = webElement;
                        }
                        return captureProvider;
                    }
                    return webElement.getRootView();
                } else {
                    Check.logWarning("No web view container available to capture");
                    return null;
                }
            }

            case 12: {
                ResultKt.throwOnFailure(value);
                // Returns the captured payload; the datastore value passed to invoke is only
                // cast-checked.
                return (com.unity3d.ads.datastore.c) payload;
            }

            case 13: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.bz0 adMuteTransition = (ads_mobile_sdk.bz0) payload;
                // Reading the old values, storing 4 into i and launching the follow-up all happen
                // under the lock on f, so two runs cannot interleave their reads and writes.
                synchronized (adMuteTransition.f) {
                    boolean prevMute = adMuteTransition.isMuted();
                    int prevState = adMuteTransition.i;
                    adMuteTransition.i = 4;
                    // The launched wy0 receives the payload, the old i, the new value 4 and the
                    // same mute flag twice, since this step leaves the mute flag as it was.
                    CoroutineBuilders.launch(adMuteTransition.a, null,
                                       new ads_mobile_sdk.wy0(adMuteTransition, prevState, 4, prevMute, prevMute, null),
                                       3);
                    return Unit.INSTANCE;
                }
            }

            case 14: {
                ResultKt.throwOnFailure(value);
                Handshake handshake = (Handshake) payload;
                // Sets state 3 unconditionally, whatever the current state is.
                handshake.setState(3);
                return Unit.INSTANCE;
            }

            case 15: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.b90 connection = ((ads_mobile_sdk.d90) payload).c;
                // The flag on f is forced to true and its previous value is ignored, so it stays
                // set even when no bind follows.
                connection.f.getAndSet(true);
                Context appContext = connection.a;
                // A bind is tried only while e is null; a found package name equal to the app's
                // own package, or no package name at all, skips it.
                if (connection.e == null) {
                    String packageName = BrowserServiceHelper.findPackageName(appContext);
                    if (packageName != null && !packageName.equals(appContext.getPackageName())) {
                        BrowserServiceHelper.bindService(appContext, packageName, connection);
                    }
                }
                return Unit.INSTANCE;
            }

            // Wraps the ad view in a container sized to the ad.
            case 16: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.td1 adState = (ads_mobile_sdk.td1) payload;
                AdSize size = adState.l();
                View adView = adState.m;
                Context context = adView.getContext();
                // requireNonNull throws NullPointerException if the view has no context, before
                // any container is created.
                ViewGroup container = new ads_mobile_sdk.fv2(Objects.requireNonNull(context), size);
                // addView throws IllegalStateException if adView already has a parent, so the ad
                // view must be detached before this task runs.
                container.addView(adView);
                return container;
            }

            case 17: {
                EmptyCoroutineContext contextB = EmptyCoroutineContext.INSTANCE;
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.ae3 localRef = ((ads_mobile_sdk.fe3) payload).c;
                // Only the two listed event types launch work; any other type returns Unit with
                // nothing started.
                ads_mobile_sdk.z1 type = localRef.b.p0;

                if (type == ads_mobile_sdk.z1.THIRD_PARTY_SDK_CALLBACK) {
                    CoroutineScope scope = localRef.a;
                    ads_mobile_sdk.id3 pendingMotion = new ads_mobile_sdk.id3(localRef, null, 6);
                    // The Job of this launch is not kept, so it cannot be cancelled through
                    // localRef.
                    CoroutineBuilders.launch(scope, contextB, new LaunchBlock(pendingMotion, null, 2), 2);
                } else if (type == ads_mobile_sdk.z1.ON_AD_SHOW) {
                    CoroutineScope scope = localRef.a;
                    ads_mobile_sdk.id3 pendingMotion = new ads_mobile_sdk.id3(localRef, null, 7);
                    // The new Job is stored in g, replacing any earlier reference held there.
                    localRef.g = CoroutineBuilders.launch(scope, contextB, new LaunchBlock(pendingMotion, null, 2), 2);
                }
                return Unit.INSTANCE;
            }

            case 18: {
                ResultKt.throwOnFailure(value);
                // Runs the provider inline and returns its value, unlike kind 8, which hands a
                // provider to runOnMainThread instead.
                return ((Provider) (LambdaFunction) payload).invoke();
            }

            case 19: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.h01 handler = (ads_mobile_sdk.h01) payload;
                // A null view skips the visibility change, but the flag below is still cleared.
                View element = (ads_mobile_sdk.cy0) handler.b.d.get();
                if (element != null) {
                    element.setVisibility(View.GONE);
                }
                // Clears the flag on h whatever the view was, and the previous value returned by
                // getAndSet is discarded.
                handler.c.h.getAndSet(false);
                return Unit.INSTANCE;
            }

            case 20: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.ia1 manager = (ads_mobile_sdk.ia1) payload;
                // Returns the payload itself; the ia1 given to invoke only passes a cast check.
                return manager;
            }

            case 21: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.nm2 result = (ads_mobile_sdk.nm2) payload;
                boolean accepted = false;
                int currentUid = android.os.Process.myUid();

                // The cookie manager is not used for the root and system-service UIDs.
                CookieManager cookieManager = null;
                if (!(currentUid == 0) && !(currentUid == 1000) && !(currentUid == 1001) && !(currentUid == 1002) && !(currentUid == 1027)) {
                    cookieManager = CookieManager.getInstance();
                }
                // acceptThirdPartyCookies is asked about result.a only when a cookie manager was
                // obtained; for a filtered UID such as 1000 the answer is false without touching
                // the cookie store.
                if (cookieManager != null && cookieManager.acceptThirdPartyCookies(result.a)) {
                    accepted = true;
                }
                // Boxed to Boolean when returned through Object.
                return accepted;
            }

            // Opens the ad inspector once the configured shake count is reached.
            case 22: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.l23 holder = (ads_mobile_sdk.l23) payload;
                ads_mobile_sdk.d91 listener = holder.i;
                // A null listener means nothing is launched.
                if (listener != null) {
                    int count = holder.h;
                    ads_mobile_sdk.ov flags = listener.i;
                    // The flag defaults to 3 when unset; the test is equality, so with the default
                    // only the third count launches, and a fourth or later count does nothing.
                    if (count == ((Number) flags.a("gads:inspector:shake_count", Integer.valueOf(3),
                            ads_mobile_sdk.fo.a$13)).intValue()) {
                        CoroutineScope scope = listener.d;
                        ads_mobile_sdk.l81 legacyEvent = new ads_mobile_sdk.l81(listener, null, 1);
                        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
                        CoroutineBuilders.launch(scope, context, new LaunchBlock(legacyEvent, null, 2), 2);
                    }
                }
                return Unit.INSTANCE;
            }

            // One-time activation of the measurement components with the application context.
            case 23: {
                ResultKt.throwOnFailure(value);
                Context context = ((ads_mobile_sdk.s52) payload).c;
                // The activated flag on this shared state makes the setup run once; it is set
                // before the setup steps, so an exception partway leaves it set and the setup is
                // not repeated.
                ActivationState activation = MeasurementSdk.state;
                Context applicationContext = context.getApplicationContext();
                // A null application context logs an error and returns null without setting the
                // flag, so a later run can still activate.
                if (applicationContext != null) {
                    if (!activation.activated) {
                        activation.activated = true;
                        ads_mobile_sdk.i72 registry = ads_mobile_sdk.i72.a();
                        DeviceCallback callback = new DeviceCallback(16);
                        Handler handler = new Handler();
                        // The zi0 gets a new Handler, which binds to the Looper of the thread
                        // running this code; that thread must have a Looper, or the Handler
                        // constructor throws.
                        registry.d = new ads_mobile_sdk.zi0(handler, applicationContext, callback, registry);
                        ads_mobile_sdk.m6 lifecycleCallbacks = ads_mobile_sdk.m6.d;
                        // Activity lifecycle callbacks can only be registered on an Application; a
                        // plain Context skips both registrations while the rest of the setup still
                        // runs.
                        boolean isApplication = applicationContext instanceof Application;
                        if (isApplication) {
                            ((Application) applicationContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
                        }
                        nw.a_6 = (UiModeManager) applicationContext.getSystemService("uimode");
                        ads_mobile_sdk.v62.c = applicationContext.getResources().getDisplayMetrics().density;
                        ads_mobile_sdk.v62.a = (WindowManager) applicationContext.getSystemService("window");
                        IntentFilter plugFilter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
                        applicationContext.registerReceiver(new AudioPlugReceiver(3), plugFilter);
                        ads_mobile_sdk.pb1.b.a = applicationContext.getApplicationContext();
                        ads_mobile_sdk.p tracker = ads_mobile_sdk.p.f;
                        boolean started = tracker.c;
                        ads_mobile_sdk.gk lifecycle = tracker.d;
                        // The tracker's c flag guards its own registration separately from
                        // activated, so a tracker already started elsewhere is not registered
                        // again.
                        if (!started) {
                            if (isApplication) {
                                ((Application) applicationContext).registerActivityLifecycleCallbacks(lifecycle);
                            }
                            lifecycle.c = tracker;
                            lifecycle.a = true;
                            // The value from lifecycle.a() is written to both lifecycle.b and
                            // tracker.e before c is marked true.
                            tracker.e = lifecycle.b = lifecycle.a();
                            tracker.c = true;
                        }
                        // Holds the application context only weakly.
                        ads_mobile_sdk.g03.d.a = new WeakReference<>(applicationContext);
                        IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
                        screenFilter.addAction("android.intent.action.SCREEN_ON");
                        // One receiver handles both the screen-off and the screen-on actions.
                        applicationContext.registerReceiver(new ScreenStateReceiver(7), screenFilter);
                        // A new single-thread executor runs the oi3 task with the application
                        // context on a thread other than the caller's.
                        Executors.newSingleThreadExecutor().execute(new ads_mobile_sdk.oi3(1, applicationContext));
                    }
                    return Unit.INSTANCE;
                } else {
                    Check.logError("Application Context cannot be null");
                    return null;
                }
            }

            case 24: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.rf1 ad = (ads_mobile_sdk.rf1) payload;
                RequestConfiguration requestConfig = ad.p.a();
                Context activityContext = ad.a;
                // Logs one of two messages, depending on whether the request configuration counts
                // this context's device as a test device.
                if (requestConfig.isTestDevice(activityContext)) {
                    ads_mobile_sdk.xu0.a("This RequestConfiguration is configured as a test device.", null, 6);
                } else {
                    // The message for a non-test device embeds the hashed device id in a
                    // ready-to-paste setTestDeviceIds call.
                    ads_mobile_sdk.xu0.a("Use RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(\""
                            + DeviceIdentifiers.hashedDeviceId(activityContext) + "\")) to get test ads on this device.", null, 6);
                }
                return Unit.INSTANCE;
            }

            case 25: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.vz ad = (ads_mobile_sdk.vz) payload;
                int selfUid = android.os.Process.myUid();
                // The cookie manager is not used for the root and system-service UIDs.
                CookieManager cookieManager = null;
                if (!(selfUid == 0) && !(selfUid == 1000) && !(selfUid == 1001) && !(selfUid == 1002) && !(selfUid == 1027)) {
                    cookieManager = CookieManager.getInstance();
                }
                // ad.E is always assigned, null for the filtered UIDs, so any manager stored there
                // earlier is replaced.
                ad.E = cookieManager;
                return Unit.INSTANCE;
            }

            case 26: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.g5 holder = (ads_mobile_sdk.g5) payload;
                PreloadCallback preloadCallback = holder.d;
                // With no callback set, the exhaustion event is dropped silently.
                if (preloadCallback != null) {
                    preloadCallback.onAdsExhausted(holder.b);
                }
                return Unit.INSTANCE;
            }

            case 27: {
                ResultKt.throwOnFailure(value);
                ads_mobile_sdk.qf2 subject = (ads_mobile_sdk.qf2) payload;
                ads_mobile_sdk.qf2.a(subject);
                return Unit.INSTANCE;
            }

            case 28: {
                ResultKt.throwOnFailure(value);
                ((ads_mobile_sdk.kr0) payload).a();
                return Unit.INSTANCE;
            }

            default:
                ResultKt.throwOnFailure(value);
                // Kind 29 and any other value outside 0 to 28 land here, so the payload must be a
                // DisposableResource.
                DisposableResource resource = (DisposableResource) payload;
                resource.dispose();
                return Unit.INSTANCE;
        }
    }
}
