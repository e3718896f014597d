// Stand-in for the gateway's generated device info message.
package gatewayprotocol.v1;

public final class k0 extends Message {
}
