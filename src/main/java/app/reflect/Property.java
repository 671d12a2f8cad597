/*
 * Property metadata that can be applied as a one-argument function, with getter, value and
 * delegate lookup per receiver.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface Property extends PropertyMetadata, Function1 {
   PropertyGetter getGetter();

   Object get(Object receiver);

   Object getDelegate(Object receiver);
}
