/*
 * Stand-in for a renamed kotlinx.coroutines interface (FlowCollector): a type only.
 */
package flow;

public interface ValueCollector {
}
