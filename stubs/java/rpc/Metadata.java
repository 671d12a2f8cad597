/*
 * Stand-in for a renamed library class (gRPC's Metadata), only created empty: no members.
 */
package rpc;

public class Metadata {
}
