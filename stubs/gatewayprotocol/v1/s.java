// Stand-in for the gateway's generated request part message; no field of it is read here.
package gatewayprotocol.v1;

public final class s extends Message {
}
