// Stand-in for the gateway's generated SDK configuration message: only its feature flags.
package gatewayprotocol.v1;

public final class Configuration extends Message {
    public static void T(Configuration m, FeatureFlags v) { m.set("T", v); }

    /** The feature flags, all off when none are set. */
    public FeatureFlags T() { return has("T") ? (FeatureFlags) get("T") : new FeatureFlags(); }
}
