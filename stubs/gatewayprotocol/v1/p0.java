// Stand-in for the gateway's generated capabilities message.
package gatewayprotocol.v1;

import unnamed.MessageBuilder;

public final class p0 extends Message {
    public static MessageBuilder z() { return new MessageBuilder(new p0()); }
    public static void y(p0 m, Message v) { m.set("y", v); }
}
