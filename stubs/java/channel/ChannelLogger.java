/*
 * Stand-in for a renamed library interface (gRPC's ChannelLogger): takes a message at a level.
 */
package channel;

public interface ChannelLogger {
    void log(int level, String message);
}
