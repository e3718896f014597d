// Stand-in for the gateway's generated banner size message.
package gatewayprotocol.v1;

import unnamed.MessageBuilder;

public final class f extends Message {
    public static MessageBuilder A() { return new MessageBuilder(new f()); }
    public static void y(f m, int width) { m.set("y", width); }
    public static void z(f m, int height) { m.set("z", height); }
}
