/*
 * Checks that ThrowableExtractor returns the exception held by a Failure and returns null for a
 * plain value or null.
 */
package app.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CoreTest {
    @Test
    public void throwableExtractorGivesTheExceptionOfAFailureOnly() {
        IllegalStateException exception = new IllegalStateException("x");

        assertSame(exception, ThrowableExtractor.extractThrowable(new Failure(exception)));
        assertNull(ThrowableExtractor.extractThrowable("value"));
        assertNull(ThrowableExtractor.extractThrowable(null));
    }
}
