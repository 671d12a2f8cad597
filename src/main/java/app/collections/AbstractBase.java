/*
 * Abstract class that adds no members to CollectionsBase.
 */
package app.collections;

public abstract class AbstractBase extends CollectionsBase {
}
