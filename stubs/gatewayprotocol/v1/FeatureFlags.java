// Stand-in for the gateway's generated feature flags message: each flag is off unless set.
package gatewayprotocol.v1;

public final class FeatureFlags extends Message {
    public static void A(FeatureFlags m, boolean v) { m.set("A", v); }
    public static void H(FeatureFlags m, boolean v) { m.set("H", v); }
    public static void I(FeatureFlags m, boolean v) { m.set("I", v); }

    /** Send the session id with the init request. */
    public boolean A() { return Boolean.TRUE.equals(get("A")); }

    /** Read the native coherence value. */
    public boolean H() { return Boolean.TRUE.equals(get("H")); }

    /** Run the coherence WASM library. */
    public boolean I() { return Boolean.TRUE.equals(get("I")); }
}
