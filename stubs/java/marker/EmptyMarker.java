/*
 * Stand-in for a renamed kotlinx.coroutines symbol (the flow NULL marker): NONE stands for an absent
 * value.
 */
package marker;

public final class EmptyMarker {
    public static final EmptyMarker NONE = new EmptyMarker();
}
