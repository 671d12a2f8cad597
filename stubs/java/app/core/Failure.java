/*
 * Stand-in for a renamed Kotlin standard library class (kotlin.Result.Failure): holds the exception
 * it is given.
 */
package app.core;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
