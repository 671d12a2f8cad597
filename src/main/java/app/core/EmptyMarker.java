/*
 * Holds one shared, stateless instance, usable as a marker value.
 */
package app.core;

public final class EmptyMarker {
    public static final EmptyMarker INSTANCE = new EmptyMarker();
}
