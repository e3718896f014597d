// Stand-in for the gateway's generated load-error event fields message.
package gatewayprotocol.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;
import unnamed.MessageBuilder;
import unnamed.OperativeEventErrorType;

public final class o1 extends Message {
    // Field numbers follow this order: D is 1, E is 2, ...
    private static final String ORDER = "DEFGyzABC";

    public static MessageBuilder H() { return new MessageBuilder(new o1()); }
    public static void D(o1 m, OperativeEventErrorType v) { m.set("D", v); }
    public static void E(o1 m, String v) { m.set("E", v); }
    public static void F(o1 m, ByteString v) { m.set("F", v); }
    public static void G(o1 m, long v) { m.set("G", v); }
    public static void y(o1 m, boolean v) { m.set("y", v); }
    public static void z(o1 m, long v) { m.set("z", v); }
    public static void A(o1 m, long v) { m.set("A", v); }
    public static void B(o1 m, int v) { m.set("B", v); }
    public static void C(o1 m, int v) { m.set("C", v); }

    /** The set fields in protobuf wire format. */
    public ByteString e() {
        ByteString.Output out = ByteString.newOutput();
        CodedOutputStream coded = CodedOutputStream.newInstance(out);
        try {
            for (int i = 0; i < ORDER.length(); i++) {
                Object v = get(ORDER.substring(i, i + 1));
                int n = i + 1;
                // The enum goes out as its ordinal, which matches a protobuf enum's wire number
                // only when its numbers run from zero without gaps.
                if (v instanceof OperativeEventErrorType) coded.writeEnum(n, ((OperativeEventErrorType) v).ordinal());
                else if (v instanceof String) coded.writeString(n, (String) v);
                else if (v instanceof ByteString) coded.writeBytes(n, (ByteString) v);
                else if (v instanceof Long) coded.writeInt64(n, (Long) v);
                else if (v instanceof Boolean) coded.writeBool(n, (Boolean) v);
                else if (v instanceof Integer) coded.writeInt32(n, (Integer) v);
            }
            coded.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteString();
    }
}
