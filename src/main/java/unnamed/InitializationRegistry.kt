package unnamed

import android.os.Handler
import android.os.Looper
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.InitializationListener
import java.util.concurrent.atomic.AtomicReference

/** The SDK's initialization state and the listeners waiting for its outcome. */
object InitializationRegistry {
    @JvmField val legacyListeners = ArrayList<IUnityAdsInitializationListener>()
    @JvmField val listeners = ArrayList<InitializationListener>()
    @JvmField val state = AtomicReference(InitState.INIT)
}

class InitializationFailure(@JvmField val message: String?, @JvmField val errorCode: PublicErrorCodeType?)

enum class PublicErrorCodeType(private val number: Int) {
    PUBLIC_ERROR_CODE_UNSPECIFIED(0);

    fun getNumber() = number
}

/** Tells a legacy listener that initialization failed. */
class ListenerCallback(private val listener: IUnityAdsInitializationListener, kind: Int, private val message: String?) : Runnable {
    override fun run() = listener.onInitializationFailed(message)
}

/** Tells a listener that initialization failed, with the public error code. */
class ErrorCallback(private val listener: InitializationListener, private val code: Int, private val message: String?, kind: Int) : Runnable {
    override fun run() = listener.onInitializationFailed(code, message)
}

object Flows {
    /** Posts to the main thread, also when called there, so the caller's locks are never held by [task]. */
    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }
}
