/*
 * Stand-in for a renamed Kotlin reflection interface (kotlin.reflect.KProperty.Accessor), named only
 * as a supertype: no members.
 */
package app.reflect;

public interface PropertyAccessor {
}
