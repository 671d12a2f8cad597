/*
 * Stand-in for a renamed Kotlin reflection interface (kotlin.reflect.KAnnotatedElement), named only
 * as a supertype: no members.
 */
package app.reflect;

public interface Annotated {
}
