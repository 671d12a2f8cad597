/*
 * Stand-in for a renamed Kotlin function type (kotlin.jvm.functions.Function1), named only as a
 * supertype: no members.
 */
package functions;

public interface UnaryFunction {
}
