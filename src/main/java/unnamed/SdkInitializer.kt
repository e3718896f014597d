package unnamed

class SdkInitializer(@JvmField val initializer: Initializer)

class Initializer(private val block: () -> Any?) {
    fun initialize(): Any? = block()
}
