// Stand-in for the gateway's generated token counters message.
package gatewayprotocol.v1;

import unnamed.MessageBuilder;

public final class h0 extends Message {
    public static MessageBuilder B() { return new MessageBuilder(new h0()); }
    public static void y(h0 m, int v) { m.set("y", v); }
    public static void z(h0 m, int v) { m.set("z", v); }
    public static void A(h0 m, int v) { m.set("A", v); }
}
