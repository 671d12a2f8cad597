/*
 * Returns the exception a Failure result carries; any other value, null included, gives null.
 */
package app.core;

import java.io.Serializable;

public abstract class ThrowableExtractor implements Serializable {
    public static final Throwable extractThrowable(Object result) {
        if (result instanceof Failure) {
            return ((Failure) result).exception;
        }
        return null;
    }
}
