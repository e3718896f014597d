// Stand-in for the gateway's generated exchange test mode message.
package gatewayprotocol.v1;

import unnamed.MessageBuilder;

public final class b2 extends Message {
    public static MessageBuilder A() { return new MessageBuilder(new b2()); }
    public static void y(b2 m, int v) { m.set("y", v); }
    public boolean z() { return has("y"); }
}
