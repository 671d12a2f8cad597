/*
 * Stand-in for a renamed kotlinx-coroutines type: a handle that is finished with a value.
 */
package async;

public interface CompletionHandle {
    void finish(Object value);
}
