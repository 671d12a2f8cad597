/*
 * Stand-in for a renamed library type (gRPC's ClientStreamListener.RpcProgress), named only as a
 * type: no members.
 */
package app.tasks2;

public class StreamProgress {
}
