// Stand-in for the gateway's generated initialization token request message.
package gatewayprotocol.v1;

import com.google.protobuf.ByteString;
import java.util.Map;
import unnamed.AdFormat;
import unnamed.MessageBuilder;

public final class g0 extends Message {
    public static MessageBuilder a0() { return new MessageBuilder(new g0()); }
    public static void W(g0 m, ByteString v) { m.set("W", v); }
    public static void y(g0 m, int v) { m.set("y", v); }
    public static void B(g0 m, long v) { m.set("B", v); }
    public static void K(g0 m, AdFormat v) { m.set("K", v); }
    public static Map<String, String> O(g0 m) { return m.map("O"); }
    public static void P(g0 m, Mediation v) { m.set("P", v); }
    public static void Q(g0 m, String v) { m.set("Q", v); }
    public static void S(g0 m, String v) { m.set("S", v); }
    public static void R(g0 m, f v) { m.set("R", v); }
    public static void G(g0 m, Message v) { m.set("G", v); }
    public static void H(g0 m, ByteString v) { m.set("H", v); }
    public static void N(g0 m, boolean v) { m.set("N", v); }
    public static void T(g0 m, String v) { m.set("T", v); }
    public static void L(g0 m, b2 v) { m.set("L", v); }
    public static void M(g0 m, h0 v) { m.set("M", v); }
    public static void A(g0 m, s v) { m.set("A", v); }
    public static void E(g0 m, c0 v) { m.set("E", v); }
    public static void C(g0 m, w1 v) { m.set("C", v); }
    public static void F(g0 m, Message v) { m.set("F", v); }
    public static void z(g0 m, ByteString v) { m.set("z", v); }
    public static void D(g0 m, a2 v) { m.set("D", v); }
    public static void I(g0 m, f2 v) { m.set("I", v); }
    public static void J(g0 m, j0 v) { m.set("J", v); }
    public static void U(g0 m, ByteString v) { m.set("U", v); }
    public static void V(g0 m, ByteString v) { m.set("V", v); }

    /** Has access info: initialization without a session. */
    public boolean Y() { return has("I"); }

    /** Has session info. */
    public boolean Z() { return has("J"); }
}
