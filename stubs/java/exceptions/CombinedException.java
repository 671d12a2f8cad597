/*
 * Stand-in for a renamed RxJava exception (CompositeException): carries both errors, the second as
 * a suppressed one.
 */
package exceptions;

public final class CombinedException extends RuntimeException {
    public CombinedException(Throwable first, Throwable second) {
        super(first);
        addSuppressed(second);
    }
}
