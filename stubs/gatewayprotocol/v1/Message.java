// Stand-in for the generated gatewayprotocol messages' base: each field is kept under the letter of its setter.
package gatewayprotocol.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import unnamed.MessageBuilder;

public abstract class Message implements Cloneable {
    private LinkedHashMap<String, Object> fields = new LinkedHashMap<>();

    /** The value of the field kept under this letter, or null when it is not set. */
    public Object get(String letter) { return fields.get(letter); }

    public boolean has(String letter) { return fields.containsKey(letter); }

    protected void set(String letter, Object value) {
        if (value == null) throw new NullPointerException(letter);
        fields.put(letter, value);
    }

    protected void clear(String letter) { fields.remove(letter); }

    /** The message's own map under this letter, created empty when first asked for. */
    @SuppressWarnings("unchecked")
    protected <K, V> Map<K, V> map(String letter) {
        return (Map<K, V>) fields.computeIfAbsent(letter, k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    protected <T> List<T> list(String letter) {
        return (List<T>) fields.computeIfAbsent(letter, k -> new ArrayList<>());
    }

    /** A copy whose maps and lists are its own. */
    public Message copy() {
        try {
            Message copy = (Message) clone();
            copy.fields = new LinkedHashMap<>();
            fields.forEach((k, v) -> copy.fields.put(k, v instanceof Map ? new LinkedHashMap<>((Map<?, ?>) v)
                    : v instanceof List ? new ArrayList<>((List<?>) v) : v));
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** A builder over a copy of this message; this one stays unchanged. */
    public MessageBuilder x() { return new MessageBuilder(copy()); }
}
