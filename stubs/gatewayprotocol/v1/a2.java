// Stand-in for the gateway's generated background state message; no field of it is read here.
package gatewayprotocol.v1;

public final class a2 extends Message {
}
