// Stand-in for the gateway's generated device info message.
package gatewayprotocol.v1;

import unnamed.MessageBuilder;

public final class k0 extends Message {
    public static MessageBuilder O() { return new MessageBuilder(new k0()); }
    public static void y(k0 m, String v) { m.set("y", v); }
    public static void M(k0 m, String v) { m.set("M", v); }
    public static void K(k0 m, String v) { m.set("K", v); }
    public static void z(k0 m, String v) { m.set("z", v); }
    public static void A(k0 m, long v) { m.set("A", v); }
    public static void B(k0 m, long v) { m.set("B", v); }
    public static void L(k0 m, String v) { m.set("L", v); }
    public static void D(k0 m, String v) { m.set("D", v); }
    public static void C(k0 m, long v) { m.set("C", v); }
    public static void E(k0 m, double v) { m.set("E", v); }
    public static void F(k0 m, int v) { m.set("F", v); }
    public static void G(k0 m, long v) { m.set("G", v); }
    public static void H(k0 m, String v) { m.set("H", v); }
    public static void I(k0 m, String v) { m.set("I", v); }
    public static void J(k0 m, String v) { m.set("J", v); }
}
