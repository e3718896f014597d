// Stand-in for the gateway's generated message of one native module's init params.
package gatewayprotocol.v1;

import com.google.protobuf.ByteString;
import unnamed.MessageBuilder;

public final class v0 extends Message {
    public static MessageBuilder B() { return new MessageBuilder(new v0()); }
    public static void y(v0 m, String v) { m.set("y", v); }
    public static void z(v0 m, ByteString v) { m.set("z", v); }
    public static void A(v0 m, String v) { m.set("A", v); }
}
