// Stand-in for the gateway's generated init request message.
package gatewayprotocol.v1;

import com.google.protobuf.ByteString;
import java.util.List;
import java.util.Map;
import unnamed.MessageBuilder;

public final class l0 extends Message {
    public static MessageBuilder h0() { return new MessageBuilder(new l0()); }
    public static void R(l0 m, boolean v) { m.set("R", v); }
    public static void I(l0 m, String v) { m.set("I", v); }
    public static void P(l0 m, String v) { m.set("P", v); }
    public static void J(l0 m, ByteString v) { m.set("J", v); }
    public static void Q(l0 m, k0 v) { m.set("Q", v); }
    public static void K(l0 m, ByteString v) { m.set("K", v); }
    public static void V(l0 m, ByteString v) { m.set("V", v); }
    public static void W(l0 m, ByteString v) { m.set("W", v); }
    public static void a0(l0 m, String v) { m.set("a0", v); }
    public static Map<String, String> Z(l0 m) { return m.map("Z"); }
    /**
     * Null elements get appended; protobuf's addAll throws NullPointerException instead.
     */
    public static void A(l0 m, Iterable<? extends Message> v) { v.forEach(m.<Message>list("A")::add); }
    public static void U(l0 m, ByteString v) { m.set("U", v); }
    public static void y(l0 m, Message v) { m.set("y", v); }
    public static void z(l0 m, String v) { m.set("z", v); }
    public static void C(l0 m, p0 v) { m.set("C", v); }
    public static void B(l0 m, String v) { m.set("B", v); }
    public static void F(l0 m, ByteString v) { m.set("F", v); }
    public static void N(l0 m, ByteString v) { m.set("N", v); }
    public static void O(l0 m) { m.clear("N"); }
    public static void S(l0 m, String v) { m.set("S", v); }
    public static void T(l0 m) { m.clear("S"); }
    public static void G(l0 m, ByteString v) { m.set("G", v); }
    public static void H(l0 m) { m.clear("G"); }
    public static void L(l0 m, String v) { m.set("L", v); }
    public static void M(l0 m) { m.clear("L"); }
    public static void X(l0 m, String v) { m.set("X", v); }
    public static void Y(l0 m) { m.clear("X"); }
    public static void D(l0 m, ByteString v) { m.set("D", v); }
    public static void E(l0 m) { m.clear("D"); }

    /** The device info, empty when none is set. */
    public k0 b0() { return has("Q") ? (k0) get("Q") : new k0(); }

    /**
     * First read stores an empty map and returns it live; protobuf's getter returns an
     * unmodifiable view.
     */
    public Map<String, String> c0() { return map("Z"); }

    /** The flag set through R. */
    public boolean d0() { return Boolean.TRUE.equals(get("R")); }

    /**
     * Likewise a live list stored on first read, not protobuf's unmodifiable one.
     */
    public List<Message> e0() { return list("A"); }

    /** Has an init blob. */
    public boolean g0() { return has("U"); }
}
