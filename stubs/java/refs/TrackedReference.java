/*
 * Stand-in for a renamed library class (Glide's ActiveResources.ResourceWeakReference): a type
 * only.
 */
package refs;

public interface TrackedReference {
}
