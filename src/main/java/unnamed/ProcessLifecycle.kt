/*
 * Reports one Lifecycle for the whole process, started while any activity of the application is
 * started. The single instance registers itself for activity callbacks when it is created and
 * keeps a count of started activities. ON_START is dispatched on the first start and ON_STOP when
 * the count falls back to zero, both through its Registry, which calls observers in the order they
 * were added.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycling

/**
 * The lifecycle of the whole process: started while any activity of the application in
 * [AppContext] is started, stopped when the last one stops.
 */
class ProcessLifecycle private constructor() : LifecycleOwner, Application.ActivityLifecycleCallbacks {
    @JvmField val registry = Registry(this)
    private var startedActivities = 0

    /**
     * If AppContext.context is null when the instance is created, or its application context isn't
     * an Application, nothing is registered and the state stays CREATED.
     */
    init {
        (AppContext.context?.applicationContext as? Application)?.registerActivityLifecycleCallbacks(this)
    }

    override val lifecycle: Lifecycle get() = registry

    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the old count, so only the step from 0 to 1 dispatches ON_START;
        // a second started activity just raises the count to 2.
        if (startedActivities++ == 0) registry.dispatch(Lifecycle.Event.ON_START)
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from going negative when a stop arrives with no recorded
        // start. Only the step from 1 to 0 dispatches ON_STOP.
        if (startedActivities > 0 && --startedActivities == 0) registry.dispatch(Lifecycle.Event.ON_STOP)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /** Hands each event to every observer; an observer added late first catches up to the current state. */
    class Registry(private val owner: LifecycleOwner) : Lifecycle() {
        private val observers = LinkedHashMap<LifecycleObserver, LifecycleEventObserver>()
        private var state = State.CREATED

        override val currentState: State get() = state

        override fun addObserver(observer: LifecycleObserver) {
            val eventObserver = Lifecycling.lifecycleEventObserver(observer)
            observers[observer] = eventObserver
            // A new observer always gets ON_CREATE, and ON_START too if the process is started, so
            // it catches up to the current state without waiting for the next event.
            eventObserver.onStateChanged(owner, Event.ON_CREATE)
            if (state == State.STARTED) eventObserver.onStateChanged(owner, Event.ON_START)
        }

        override fun removeObserver(observer: LifecycleObserver) {
            observers.remove(observer)
        }

        fun dispatch(event: Event) {
            // The state is set before any observer runs, so an observer that reads currentState
            // sees the new state.
            state = event.targetState
            // Iterates over a copy, so an observer may add or remove observers during dispatch
            // without breaking the loop.
            observers.values.toList().forEach { it.onStateChanged(owner, event) }
        }
    }

    companion object {
        /**
         * Created when the class is first used, which is also when the callbacks get registered.
         */
        @JvmField val instance = ProcessLifecycle()
    }
}
