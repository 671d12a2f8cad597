/*
 * Stand-in for a renamed Kotlin standard library class (the root of its collection hierarchy):
 * AbstractBase extends it; it adds no members.
 */
package app.collections;

public class CollectionsBase {
}
