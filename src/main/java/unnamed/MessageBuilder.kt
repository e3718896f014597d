package unnamed

import gatewayprotocol.v1.Message

/**
 * Builder over one message. Setters write to [instance] after [copyOnWrite]; once [build] has
 * handed the message out, the next [copyOnWrite] works on a copy so the built one stays unchanged.
 */
class MessageBuilder(@JvmField var instance: Message) {
    private var built = false

    fun copyOnWrite() {
        if (built) {
            instance = instance.copy()
            built = false
        }
    }

    fun build(): Message {
        built = true
        return instance
    }

    // Short names that the generated-style callers use.
    val b: Message get() = instance

    fun c() = copyOnWrite()

    fun a(): Message = build()
}
