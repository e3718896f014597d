// Stand-in for the gateway's generated session info message; no field of it is read here.
package gatewayprotocol.v1;

public final class j0 extends Message {
}
