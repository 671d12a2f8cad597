/*
 * Stand-in for a renamed Kotlin function type (a suspend transform): a type only.
 */
package function;

public interface TransformFunction {
}
