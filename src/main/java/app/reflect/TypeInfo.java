/*
 * A type descriptor whose only declared contract is Kotlin annotation access.
 */
package app.reflect;

import kotlin.reflect.KAnnotatedElement;

public interface TypeInfo extends KAnnotatedElement {
}
