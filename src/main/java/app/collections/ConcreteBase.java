/*
 * Abstract class that adds no members to AbstractBase.
 */
package app.collections;

public abstract class ConcreteBase extends AbstractBase {
}
