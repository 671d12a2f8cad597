/*
 * Stand-in for a renamed library class (gRPC's Metadata.Key): a type only.
 */
package rpc;

public final class MetadataKey {
}
