/*
 * Stand-in for a renamed Kotlin function type, named only as a supertype: no members.
 */
package functions;

public interface TransformFunction {
}
