// Stand-in for the gateway's generated ad request message.
package gatewayprotocol.v1;

import com.google.protobuf.ByteString;
import java.util.Map;
import unnamed.AdFormat;
import unnamed.MessageBuilder;
import unnamed.AdRequestType;

public final class e extends Message {
    public static MessageBuilder Q() { return new MessageBuilder(new e()); }
    public static void N(e m, w1 v) { m.set("N", v); }
    public static void y(e m, Message v) { m.set("y", v); }
    public static void z(e m, Message v) { m.set("z", v); }
    public static void B(e m, ByteString v) { m.set("B", v); }
    public static void C(e m, String v) { m.set("C", v); }
    public static void D(e m) { m.clear("D"); }
    public static void E(e m, ByteString v) { m.set("E", v); }
    public static void A(e m, k0 v) { m.set("A", v); }
    public static void G(e m, AdRequestType v) { m.set("G", v); }
    public static void H(e m, f v) { m.set("H", v); }
    public static void I(e m, AdFormat v) { m.set("I", v); }
    public static void F(e m, ByteString v) { m.set("F", v); }
    public static void M(e m, String v) { m.set("M", v); }
    public static void L(e m, Mediation v) { m.set("L", v); }
    public static void J(e m, String v) { m.set("J", v); }
    public static Map<String, String> K(e m) { return m.map("K"); }
}
