/*
 * Stand-in for a renamed Kotlin exception (NoWhenBranchMatchedException): keeps its code.
 */
package failure;

public final class StateError extends RuntimeException {
    public final int code;

    public StateError(int code) {
        this.code = code;
    }
}
