/*
 * Joins property metadata with the TransformFunction contract in one type.
 */
package app.reflect;

import functions.TransformFunction;

public interface MutableProperty extends PropertyMetadata, TransformFunction {
}
