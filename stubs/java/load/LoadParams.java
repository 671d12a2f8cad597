/*
 * Stand-in for a renamed type: a type only.
 */
package load;

public interface LoadParams {
}
