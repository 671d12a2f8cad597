/*
 * Stand-in for a renamed Kotlin marker interface (kotlin.jvm.internal.markers.KMappedMarker): no
 * members.
 */
package markers;

public interface ReadOnlyMarker {
}
