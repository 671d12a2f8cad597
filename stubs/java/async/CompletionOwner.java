/*
 * Stand-in for a renamed kotlinx-coroutines type, named only as a parameter type: no members.
 */
package async;

public interface CompletionOwner {
}
