// Stand-ins for the ad SDK's internal classes that SuspendTask reaches: the fields and calls it uses, with plain effects.
package ads_mobile_sdk

import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import unnamed.DeviceCallback

private const val TAG = "AdSdk"

// Shared state that the measurement activation fills.
class nw { companion object { @JvmField var a_6: UiModeManager? = null } }

class v62 {
    companion object {
        @JvmField var a: WindowManager? = null
        @JvmField var c = 0f
    }
}

class pb1 {
    @JvmField var a: Context? = null
    companion object { @JvmField val b = pb1() }
}

class g03 {
    @JvmField var a: WeakReference<Context>? = null
    companion object { @JvmField val d = g03() }
}

class i72 {
    @JvmField var d: zi0? = null
    companion object {
        private val instance = i72()
        @JvmStatic fun a() = instance
    }
}

class zi0(handler: Handler, context: Context, callback: DeviceCallback, registry: i72)

class oi3(kind: Int, context: Context) : Runnable {
    override fun run() {}
}

class s52(@JvmField val c: Context)

/** Activity lifecycle callbacks that ignore the events. */
open class m6 : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    companion object { @JvmField val d = m6() }
}

class gk : m6() {
    @JvmField var c: p? = null
    @JvmField var a = false
    @JvmField var b: Any? = null
    fun a(): Any? = a
}

/** The tracker whose lifecycle callbacks [d] start once. */
class p {
    @JvmField var c = false
    @JvmField val d = gk()
    @JvmField var e: Any? = null
    companion object { @JvmField val f = p() }
}

// Mute transitions.
class bz0(@JvmField val a: CoroutineScope, @JvmField var i: Int, private val muted: Boolean) {
    @JvmField val f = Any()
    fun isMuted() = muted
}

class wy0(private val a: bz0, private val b: Int, private val c: Int, private val d: Boolean, private val e: Boolean, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d(TAG, "transition $b -> $c, muted $d -> $e")
    }
}

// Browser service connection.
class d90(@JvmField val c: b90)

class b90(@JvmField val a: Context) : ServiceConnection {
    @JvmField var e: Any? = null
    @JvmField val f = AtomicBoolean()
    override fun onServiceConnected(name: ComponentName, service: IBinder) { e = service }
    override fun onServiceDisconnected(name: ComponentName) { e = null }
}

// Views.
class td1(@JvmField val m: View, private val size: AdSize) {
    fun l() = size
}

/** A frame sized to the ad. */
class fv2(context: Context, size: AdSize) : FrameLayout(context) {
    init {
        val density = context.resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
    }
}

class cy0(context: Context) : View(context)

class h01(view: cy0?) {
    @JvmField val b = Views(view)
    @JvmField val c = Flags()
    class Views(view: cy0?) { @JvmField val d = WeakReference(view) }
    class Flags { @JvmField val h = AtomicBoolean(true) }
}

class nm2(@JvmField val a: WebView)

class vz { @JvmField var E: CookieManager? = null }

// Ad events.
class fe3(@JvmField val c: ae3)

class ae3(@JvmField val a: CoroutineScope, @JvmField val b: Event) {
    @JvmField var g: Job? = null
    class Event(@JvmField val p0: z1?)
}

enum class z1 { THIRD_PARTY_SDK_CALLBACK, ON_AD_SHOW }

class id3(private val a: ae3, completion: Continuation<*>?, private val b: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d(TAG, "ad event work $b")
    }
}

// Ad inspector.
class l23(@JvmField val i: d91?, @JvmField val h: Int)

class d91(@JvmField val i: ov, @JvmField val d: CoroutineScope)

/** Flag values by key. */
class ov(private val flags: Map<String, Any>) {
    fun a(key: String, default: Any, type: Any): Any = flags[key] ?: default
}

class fo { companion object { @JvmField val `a$13`: Any = Int::class.javaObjectType } }

class l81(private val a: d91, completion: Continuation<*>?, private val b: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d(TAG, "inspector open $b")
    }
}

// Test device logging.
class rf1(@JvmField val a: Context, configuration: RequestConfiguration) {
    @JvmField val p = Config(configuration)
    class Config(private val configuration: RequestConfiguration) { fun a() = configuration }
}

class xu0 {
    companion object {
        @JvmStatic fun a(message: String, t: Throwable?, mask: Int) { Log.i(TAG, message, t) }
    }
}

// Preloading and other calls.
class g5(@JvmField val d: PreloadCallback?, @JvmField val b: String)

class ia1

class qf2(private val action: Runnable) {
    companion object { @JvmStatic fun a(subject: qf2) = subject.action.run() }
}

class kr0(private val action: Runnable) {
    fun a() = action.run()
}
