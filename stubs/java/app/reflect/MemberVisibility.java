/*
 * Stand-in for a renamed Kotlin reflection enum (kotlin.reflect.KVisibility), named only as a return
 * type: no members.
 */
package app.reflect;

public enum MemberVisibility {
}
