// Stand-in for the gateway's generated consent state message; no field of it is read here.
package gatewayprotocol.v1;

public final class w1 extends Message {
}
