// Stand-in for the gateway's generated campaign state message; no field of it is read here.
package gatewayprotocol.v1;

public final class c0 extends Message {
}
