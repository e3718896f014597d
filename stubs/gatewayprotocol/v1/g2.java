// Stand-in for the gateway's generated outer request message.
package gatewayprotocol.v1;

import unnamed.MessageBuilder;

public final class g2 extends Message {
    public static MessageBuilder O() { return new MessageBuilder(new g2()); }
    public static void C(g2 m, e v) { m.set("C", v); }
}
