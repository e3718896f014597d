// Stand-in for the gateway's generated access info message; no field of it is read here.
package gatewayprotocol.v1;

public final class f2 extends Message {
}
