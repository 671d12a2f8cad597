package app.core;

import java.io.Serializable;

public abstract class ThrowableExtractor implements Serializable {
    /**
     * Returns the exception held by a Failure, or null for any other value, including null.
     */
    public static final Throwable extractThrowable(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }
}
