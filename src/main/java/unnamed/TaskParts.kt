package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.DurationUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Payloads and helpers of SuspendTask's bodies.

class Warmup(@JvmField val task: Runnable)

/** A value that is computed again by its initializer on every refresh. */
class LazyValueHolder(@JvmField val initializer: () -> Any?) {
    @JvmField var value: Any? = null
}

/** A [Provider] over a Kotlin lambda. */
class LambdaFunction(private val block: () -> Any?) : Provider {
    override fun invoke() = block()
}

class ProviderRunnable(kind: Int, private val provider: Provider) : Runnable {
    override fun run() {
        provider.invoke()
    }
}

class StoredState

class Handshake {
    var state = 0
}

class DisposableResource(private val resource: AutoCloseable) {
    fun dispose() = resource.close()
}

/** The body of a launched coroutine: runs the suspend block it wraps. */
class LaunchBlock(private val block: Any, completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (block as suspend CoroutineScope.() -> Any?)(scope)
    }
}

object CoroutineBuilders {
    /** launch as the Java bodies call it: a null context is the empty one, and the start is the default. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block as suspend CoroutineScope.() -> Unit)
}

object Clock {
    @JvmStatic fun markNow(): Long = System.nanoTime()
}

object ElapsedTime {
    /** Nanoseconds since [mark]. */
    @JvmStatic fun since(mark: Long): Long = System.nanoTime() - mark
}

object DurationConversions {
    @JvmStatic fun toDouble(nanos: Long, unit: DurationUnit): Double = nanos.nanoseconds.toDouble(unit)
}

object WalkFilter : (File) -> Boolean {
    override fun invoke(file: File) = file.isFile
}
