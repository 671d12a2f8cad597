/*
 * Stand-in for a renamed Kotlin function type (kotlin.jvm.functions.Function1).
 */
package lambdas;

public interface UnaryFunction {
    Object invoke(Object arg);
}
