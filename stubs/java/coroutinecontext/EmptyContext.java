/*
 * Stand-in for a renamed Kotlin standard library object (kotlin.coroutines.EmptyCoroutineContext): one
 * shared instance.
 */
package coroutinecontext;

public final class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();
}
