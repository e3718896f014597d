package unnamed

/** Gives a value each time it is invoked. */
interface Provider {
    fun invoke(): Any?
}
