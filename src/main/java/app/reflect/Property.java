package app.reflect;

/**
 * Read-only property that can be applied as a one-argument function of its receiver.
 */
public interface Property extends PropertyMetadata, functions.UnaryFunction {
   PropertyGetter getGetter();

   Object get(Object receiver);

   Object getDelegate(Object receiver);
}
