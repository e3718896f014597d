// Stand-in for the gateway's generated mediation message.
package gatewayprotocol.v1;

import unnamed.MessageBuilder;

public final class Mediation extends Message {
    /**
     * A generic MessageBuilder, unlike protobuf's own nested Builder.
     */
    public static MessageBuilder newBuilder() { return new MessageBuilder(new Mediation()); }
    public static void setName(Mediation m, String v) { m.set("name", v); }
    public static void setVersion(Mediation m, String v) { m.set("version", v); }
}
