package app.reflect;

/**
 * A property accessor that can also be applied as a one-argument function.
 */
public interface PropertyGetter extends PropertyAccessor, functions.UnaryFunction {
}
