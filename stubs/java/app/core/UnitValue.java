/*
 * Stand-in for a renamed Kotlin standard library object (kotlin.Unit): one shared instance.
 */
package app.core;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
